/*
 * Fills an MtopRequest2 for the top-digest call, sending sessionId and the top flag as inner JSON
 * text under req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class DigestSetTopRequest(private val sessionId: Long, private val top: Boolean) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.top.digest"
            this.apiVersion = "1.0"
            // The qualified this makes sessionId resolve to the constructor value even if the
            // request type has a member with that name.
            val req = mapOf("sessionId" to this@DigestSetTopRequest.sessionId, "top" to top)
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }

}
