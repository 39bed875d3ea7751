/*
 * Fills an MtopRequest2 for the create-session call from a session type, an optional item id and a
 * target user id. The fields go into a map, which is serialized to JSON and then wrapped as a
 * string under req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class CreateSessionRequest(private val sessionType: Int,
                                    private val itemId: String?,
                                    private val targetUserId: String?) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.create.session"
            this.apiVersion = "1.0"
            val req = mutableMapOf<String, Any?>(
                "sessionType" to sessionType,
            ).apply {
                // When itemId is null, no targetId key is added at all.
                if (itemId != null) {
                    this["targetId"] = itemId
                }
                // Unlike targetId, userId is put into the map even when targetUserId is null.
                this["userId"] = targetUserId
            }
            // The map is serialized twice, so data is {"req": "<req as JSON text>"}.
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }
}
