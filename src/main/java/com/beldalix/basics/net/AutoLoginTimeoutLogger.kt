/*
 * Lazily builds an auto-login timeout log line with the wait timestamp, API name and session id;
 * the handler must be an MtopRequest2 or the cast fails.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class AutoLoginTimeoutLogger(private val timestamp: Long, private val req: EventHandler) : () -> String {
    override fun invoke(): String = req.let {
        val request = it as MtopRequest2
        "autoLogin timeout<$timestamp>, api:${request.apiName} data:${request.sessionId}"
    }
}
