/*
 * Lazily formats the success log line with API name, cost, return code, HTTP response code,
 * remapped code from extractRetCode, message, headers and body.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import app.bridge.extractRetCode
import mtopsdk.mtop.domain.MtopResponse

internal class SuccessLogger(private val req: EventHandler, private val timestamp: Long, private val response: MtopResponse?) : () -> String {
    /**
     * Cost is taken when the line is built; the body uses the default charset, not the explicit
     * UTF-8 of the error loggers, and any null response field prints null.
     */
    override fun invoke(): String = "<<<<<<|onSuccess:${req.let { it as MtopRequest2 }.apiName}<$timestamp> cost:${System.currentTimeMillis() - timestamp}, " +
            "  " +
            "retCode: ${response?.retCode}, responseCode: ${response?.responseCode}, " +
            "remappedResponseCode: ${response?.extractRetCode()}, retMsg: ${response?.retMsg}, headers: ${response?.headerFields?.let { JSON.toJSONString(it) }}, data:${response?.bytedata?.let { String(it) }}"
}
