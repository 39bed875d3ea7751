/*
 * Lazily builds the cache-hit log line with the API name and the response's string data.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class HitCacheLogger(private val req: EventHandler, private val rsp: MtopRsp) : () -> String {
    override fun invoke(): String = "hit cache req:${req.let { it as MtopRequest2 }.apiName}, data:${rsp.stringData}"
}
