/*
 * Builds a log line for a reported logout from three parts: the elapsed time of the timed
 * response, the params serialized to JSON, and the response's stringData.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink
import kotlin.time.DurationUnit
import kotlin.time.TimedValue

internal class LogoutReportCostMessage(private val timedResponse: TimedValue<Sink>, private val params: UserLogoutApiParams, private val resp: Sink) : () -> String {
    override fun invoke(): String {
        // The duration is logged in milliseconds as a Long. resp must be an MtopRsp, or the cast
        // throws ClassCastException when the text is built.
        return "User logout reported, cost: ${timedResponse.duration.toLong(DurationUnit.MILLISECONDS)}. params: ${JSON.toJSONString(params)}, result: ${(resp as MtopRsp).stringData}"
    }
}
