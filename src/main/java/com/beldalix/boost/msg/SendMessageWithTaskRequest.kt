/*
 * Fills an MtopRequest2 for the message-task call, passing reqData through unchanged as the body
 * with no needEcode, and replaces the response handler.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class SendMessageWithTaskRequest(private val reqData: String) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.execute.message.task"
            this.apiVersion = "1.0"
            this.data = reqData
            // Wraps the handler so that it always reports the response as handled
            this.responseHandler = {
                { cxt, rsp -> it.invoke(cxt, rsp); true }
            }
        }
    }

}
