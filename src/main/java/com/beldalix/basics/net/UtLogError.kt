/*
 * Fills a tracking map for an error response with cost, API, version, return code, message, HTTP
 * code, headers and body.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import mtopsdk.mtop.domain.MtopResponse

internal class UtLogError(
    private val timestamp: Long,
    private val req: EventHandler,
    private val response: MtopResponse?
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        // Cost is measured when the filler runs, not when it was built.
        utLog["cost"] = (System.currentTimeMillis() - timestamp).toString()
        req.let { it as MtopRequest2 }.apply {
            utLog["api"] = apiName.orEmpty()
            utLog["version"] = apiVersion.orEmpty()
            utLog["retCode"] = response?.retCode.orEmpty()
            utLog["retMsg"] = response?.retMsg.orEmpty()
            // A null response or field stores an empty string, keeping every value non-null.
            utLog["responseCode"] = response?.responseCode?.toString().orEmpty()
            utLog["headers"] =
                response?.headerFields?.let { JSON.toJSONString(it) }.orEmpty()
            // The body is decoded with the default charset.
            utLog["data"] = response?.bytedata?.let { String(it) }.orEmpty()
        }
    }
}
