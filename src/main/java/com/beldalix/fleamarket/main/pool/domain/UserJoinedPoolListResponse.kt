/*
 * Carries a user's joined pools with the total, the create permission and the create URL. copy
 * rebuilds it around a different pool list.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

class UserJoinedPoolListResponse : Navigation, Serializable {
    var userId: Long? = null
    var poolInfoList: List<PoolInfo>? = null

    /**
     * Starts at false rather than null, unlike the other fields.
     */
    var createPoolPermit: Boolean? = false
    var total: Long? = null
    var createPoolUrl: String? = null

    /**
     * The default null leaves the copy with no list, not this one's; the other fields carry over.
     */
    fun copy(poolInfoList: List<PoolInfo>? = null): UserJoinedPoolListResponse {
        val response = UserJoinedPoolListResponse()
        response.also {
            it.poolInfoList = poolInfoList
            it.total = this.total
            it.createPoolPermit = this.createPoolPermit
            it.createPoolUrl = this.createPoolUrl
            it.userId = this.userId
        }
        return response
    }
}
