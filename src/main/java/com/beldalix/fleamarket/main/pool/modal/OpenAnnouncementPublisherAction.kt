/*
 * Opens the same publish page as the editor action, but with no item, so only the pool id and name
 * are sent. The page's result then goes to handlePostedAnnouncement.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.openForResult
import com.beldalix.fleamarket.main.pool.modal.AnnouncementModel

internal class OpenAnnouncementPublisherAction(
    private val context: AppCompatActivity,
    private val model: AnnouncementModel
) {

    suspend operator fun invoke() {
        // poolId!! throws when the pool has no id.
        val params = mapOf(
            "poolId" to model.poolHead.poolInfo.poolId!!,
            "poolName" to model.poolHead.poolInfo.asRealPoolInfo().name
        )

        val result = context.openForResult("beldalix://pondAnnouncementPublish", params)
        AnnouncementModel.handlePostedAnnouncement(model, context, result)
    }

}
