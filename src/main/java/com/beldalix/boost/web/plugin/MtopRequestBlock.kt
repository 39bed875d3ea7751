/*
 * Copies the api name, version and optional settings onto the MtopRequest2 that the network layer
 * passes in, serializing the data object to JSON text.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class MtopRequestBlock(
    private val api: String,
    private val version: String,
    private val data: JSONObject?,
    private val timeout: Long?,
    private val needLogin: Boolean?,
    private val cacheKey: String?,
    private val cacheExpire: Long?
) : (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = api
            this.apiVersion = version
            // A null data leaves sessionId unchanged; otherwise sessionId receives the whole data
            // object serialized as a JSON string.
            this@MtopRequestBlock.data?.let { sessionId = it.toJSONString() }
            timeout?.let { connectTimeoutMillis = it }
            needLogin?.let { needEcode = it }
            this@MtopRequestBlock.cacheKey?.let { cacheKey = it }
            cacheExpire?.let { cacheExpireMillis = it }
        }
    }
}
