/*
 * Fills an MtopRequest2 for the clear-unread call, sending sessionId and peerUserId as inner JSON
 * under req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class ReportSessionReadRequest(private val sessionId: Long, private val peerUserId: Long) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.clear.unread"
            this.apiVersion = "1.0"
            // Both ids are Long values, and sessionId uses the qualified this so it cannot resolve
            // to a member of the request.
            val req = mapOf("sessionId" to this@ReportSessionReadRequest.sessionId, "peerUserId" to peerUserId)
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }

}
