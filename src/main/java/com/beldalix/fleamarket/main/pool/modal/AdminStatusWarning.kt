/*
 * Builds a warning only when invoked, saying a pool has no event tab and giving the admin check
 * and the publish flag.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

internal class AdminStatusWarning(
    private val poolId: String,
    private val context : AppCompatActivity,
    private val poolHead: PoolHeadResponse,
    private val showPublish: Boolean,
)  : () -> String {
    override fun invoke(): String {
        val uid = context.moduleCenter().userModule().userInfo?.id
        return buildString {
            append("Warning, no event tab available for pool: $poolId . isPoolAdmin = ")
            // The user counts as admin only when a user id exists and, parsed as a long, equals
            // the pool owner id.
            append(uid != null && poolHead.poolOwnerId == uid.toLong())
            append(", showPublish: $showPublish")
        }
    }
}
