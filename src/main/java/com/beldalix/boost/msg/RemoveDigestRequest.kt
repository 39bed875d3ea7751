/*
 * Fills an MtopRequest2 to remove one session's digest by sessionId, sent as inner JSON text under
 * req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class RemoveDigestRequest(private val sessionId: Long) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.remove.digest"
            this.apiVersion = "1.0"
            // The qualified this keeps sessionId bound to the constructor value inside apply.
            val req = mapOf("sessionId" to this@RemoveDigestRequest.sessionId)
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }

}
