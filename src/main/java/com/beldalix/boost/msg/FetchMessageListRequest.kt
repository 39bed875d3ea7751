/*
 * Fills an MtopRequest2 for one session's message-list call, giving a cursor, a direction through
 * forward, and count. The body is the nested req JSON, with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class FetchMessageListRequest(private val sessionId: Long,
                                       private val forward: Boolean,
                                       private val cursor: Long?,
                                       private val count: Int) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.list.message"
            this.apiVersion = "1.0"
            val req = mapOf(
                "sessionId" to this@FetchMessageListRequest.sessionId,
                "forward" to forward,
                "cursor" to cursor,
                "count" to count
            )
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }
}
