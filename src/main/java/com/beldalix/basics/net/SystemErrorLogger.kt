/*
 * Lazily formats the system-error log line with the same fields as the success line, decoding the
 * body as UTF-8.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import app.bridge.extractRetCode
import java.nio.charset.Charset
import mtopsdk.mtop.domain.MtopResponse

internal class SystemErrorLogger(private val req: EventHandler, private val timestamp: Long, private val response: MtopResponse?) : () -> String {
    /**
     * Cost is measured when this runs, so a log built later reports a larger value; a null
     * response prints null for every response field.
     */
    override fun invoke(): String = "<<<<<<|onSystemError:${req.let { it as MtopRequest2 }.apiName}<$timestamp> cost:${System.currentTimeMillis() - timestamp}, " +
            "retCode: ${response?.retCode}, responseCode: ${response?.responseCode} " +
            "remappedResponseCode: ${response?.extractRetCode()} " +
            "retMsg: ${response?.retMsg} headers: ${response?.headerFields?.let { JSON.toJSONString(it) }} " +
            "data:${response?.bytedata?.let { String(it, Charset.forName("utf-8")) }}"
}
