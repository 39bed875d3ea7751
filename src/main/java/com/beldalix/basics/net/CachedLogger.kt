/*
 * Lazily formats the cached-response log line with API name, start timestamp, elapsed cost and the
 * response object serialized by fastjson.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler
import mtopsdk.mtop.domain.BaseOutDo

internal class CachedLogger(private val req: EventHandler, private val timestamp: Long, private val pojo: BaseOutDo?) : () -> String {
    /**
     * Cost is computed when the lambda runs, so a start of 1000 ms and a call at 1250 ms logs
     * cost:250; a null pojo prints data:null.
     */
    override fun invoke(): String = "<<<<<<|onCached:${req.let { it as MtopRequest2 }.apiName}<$timestamp> cost:${System.currentTimeMillis() - timestamp}, data:${pojo?.let { p -> JSON.toJSONString(p) }}"
}
