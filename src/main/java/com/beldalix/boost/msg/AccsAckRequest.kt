/*
 * Sets up the handler as an MtopRequest2 for the ack call.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class AccsAckRequest(private val reqData: String) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.accs.ack"
            this.apiVersion = "1.0"
            // reqData is sent as given, without the req wrapper or the needEcode flag that the
            // JSON-built requests use.
            data = reqData
        }
    }

}
