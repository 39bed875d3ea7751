/*
 * Builds a log text for a device info report that did not succeed, serializing the request
 * parameters to JSON with fastjson and adding the response's result and codes.
 */
package com.beldalix.basics

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class ReportFailureMessage(
    private val params: DeviceInfo.DeviceInfoReportParams,
    private val resp: Sink,
) : () -> String {
    override fun invoke(): String {
        val paramsStr = JSON.toJSONString(params)
        // After the cast, Kotlin smart-casts resp, so responseCode, retCode and retMsg are read
        // without another cast.
        return "Failed to report device info, params: $paramsStr, error: ${(resp as MtopRsp).result}, rspCode: ${resp.responseCode}, retCode:${resp.retCode},retMsg: ${resp.retMsg}"
    }
}
