/*
 * Builds a success log text for a device info report, with the elapsed time in milliseconds, the
 * parameters as JSON and the response's string data.
 */
package com.beldalix.basics

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink
import kotlin.time.DurationUnit
import kotlin.time.TimedValue

internal class ReportSuccessMessage(
    private val timedResponse: TimedValue<Sink>,
    private val params: DeviceInfo.DeviceInfoReportParams,
    private val resp: Sink,
) : () -> String {
    override fun invoke(): String {
        // toLong rounds toward zero, so a duration of 1.9 ms is logged as 1.
        val costMills = timedResponse.duration.toLong(DurationUnit.MILLISECONDS)
        val paramsStr = JSON.toJSONString(params)
        // resp must be an MtopRsp for stringData to be read.
        return "Device info reported, cost: $costMills. params: $paramsStr, result: ${(resp as MtopRsp).stringData}"
    }
}
