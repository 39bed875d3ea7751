/*
 * Fills in a request object for the device info report with its API name, version 1.0 and the
 * parameters serialized to JSON.
 */
package com.beldalix.basics

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class ReportRequestConfigurer(
    private val params: DeviceInfo.DeviceInfoReportParams
) : (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apiName = "mtop.idle.global.growth.deviceinfo.report"
        mtopRequest.apiVersion = "1.0"
        // The serialized parameters are carried in sessionId.
        mtopRequest.sessionId = JSON.toJSONString(params)

    }
}
