/*
 * Logs the message-task response's string data, and the cast throws unless result is an MtopRsp.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class SendMessageWithTaskRspLog(private val result: Sink) :
    () -> String {
    override fun invoke() = "rsp:${(result as MtopRsp).stringData}"

}
