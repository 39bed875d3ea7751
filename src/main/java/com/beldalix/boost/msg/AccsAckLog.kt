/*
 * Builds a log line that pairs the ack request data with the response's string data.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class AccsAckLog(private val reqData: String, private val result: Sink) :
    () -> String {
    override fun invoke() = "req:$reqData rsp:${(result as MtopRsp).stringData}"

}
