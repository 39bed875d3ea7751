/*
 * Fills a tracking map when a request starts with API name, version, session id and headers; no
 * cost is recorded at this point.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler

internal class UtLogStartRequest(private val req: EventHandler, private val headers: Map<String, String>) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        req.let { it as MtopRequest2 }.apply {
            utLog["api"] = apiName.orEmpty()
            utLog["version"] = apiVersion.orEmpty()
            // The data key holds the request's session id.
            utLog["data"] = sessionId.orEmpty()
            // Headers are stored as a fastjson string.
            utLog["headers"] = JSON.toJSONString(headers)
        }
    }
}
