/*
 * Fills an MtopRequest2 for the session heartbeat call with the session id, page id and type, sent
 * as inner JSON under req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class SessionHeartbeatRequest(private val sessionId: String, private val pageId: String, private val type: Int) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.heartbeat.session"
            this.apiVersion = "1.0"
            // timestamp is read when invoke runs, not when the object is built, so each fill
            // carries the current epoch milliseconds.
            val req = mapOf<String, Any?>(
                "sessionId" to this@SessionHeartbeatRequest.sessionId,
                "pageId" to pageId,
                "type" to type,
                "timestamp" to System.currentTimeMillis()
            )
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }
}
