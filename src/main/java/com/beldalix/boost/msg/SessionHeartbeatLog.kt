/*
 * Builds a heartbeat log line from the session, page and type, plus the renewTimeWindow read from
 * the response's data object.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class SessionHeartbeatLog(private val sessionId: String,
                                   private val pageId: String,
                                   private val type: Int,
                                   private val response: Sink
) :
    () -> String {
    override fun invoke(): String {
        // The ?. chain below prints null when jsonData or its data object is absent.
        val jsonObject = (response as MtopRsp).jsonData
        return "session:$sessionId, page:$pageId, type:$type rsp:${
            jsonObject?.getJSONObject("data")?.getLong("renewTimeWindow")
        }"
    }

}
