/*
 * Fills a tracking map for a successful response with cost, API, version, return code, message,
 * HTTP code, headers and body.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import mtopsdk.mtop.domain.MtopResponse

internal class UtLogSuccess(
    private val timestamp: Long,
    private val req: EventHandler,
    private val response: MtopResponse?
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        // Cost is elapsed milliseconds at the moment the filler runs.
        utLog["cost"] = (System.currentTimeMillis() - timestamp).toString()
        req.let { it as MtopRequest2 }.apply {
            utLog["api"] = apiName.orEmpty()
            utLog["version"] = apiVersion.orEmpty()
            utLog["retCode"] = response?.retCode.orEmpty()
            utLog["retMsg"] = response?.retMsg.orEmpty()
            utLog["responseCode"] = response?.responseCode?.toString().orEmpty()
            utLog["headers"] =
                response?.headerFields?.let { JSON.toJSONString(it) }.orEmpty()
            // Body bytes are decoded with the default charset; nulls become empty strings.
            utLog["data"] = response?.bytedata?.let { String(it) }.orEmpty()
        }
    }
}
