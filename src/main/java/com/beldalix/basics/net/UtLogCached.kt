/*
 * Fills a tracking map for a cached response with cost, API name, version and the cached object as
 * JSON.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import mtopsdk.mtop.domain.BaseOutDo

internal class UtLogCached(
    private val timestamp: Long,
    private val req: EventHandler,
    private val pojo: BaseOutDo?
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        // Cost is taken when the filler runs, in milliseconds since the start timestamp.
        utLog["cost"] = (System.currentTimeMillis() - timestamp).toString()
        req.let { it as MtopRequest2 }.apply {
            utLog["api"] = apiName.orEmpty()
            utLog["version"] = apiVersion.orEmpty()
            // A null pojo stores an empty string, so no map value is ever null.
            utLog["data"] = pojo?.let { JSON.toJSONString(it) }.orEmpty()
        }
    }
}
