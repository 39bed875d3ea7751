/*
 * Lazily formats the request-start log line with API name, start timestamp, the whole request
 * serialized by fastjson, and the headers.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.EventHandler

internal class RequestStartLogger(
    private val req: EventHandler,
    private val timestamp: Long,
    private val headers: Map<String, String>
) : () -> String {
    override fun invoke(): String = ">>>>>>|start req:${req.let { it as MtopRequest2 }.apiName}<$timestamp>, data:${JSON.toJSONString(req)}, headers:${JSON.toJSONString(headers)}"
}
