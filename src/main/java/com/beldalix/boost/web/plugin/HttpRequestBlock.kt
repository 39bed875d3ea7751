/*
 * Fills an HTTP request object with the stored settings; the network layer passes the request to
 * invoke, which casts it to HttpRequestData.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.net.HttpRequestData
import com.beldalix.core.ibasics.Callback2
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.util.toStringMap

internal class HttpRequestBlock(
    private val url: String,
    private val method: HttpMethod,
    private val data: String?,
    private val headers: JSONObject?,
    private val timeout: Long?
) : (Callback2) -> Unit {
    override fun invoke(httpRequest: Callback2) {
        (httpRequest as HttpRequestData).apply {
            this.url = this@HttpRequestBlock.url
            this.method = this@HttpRequestBlock.method
            data?.let { this.body = it }
            // A null headers or timeout value leaves the request's existing value in place, and
            // headers are flattened to a string map.
            this@HttpRequestBlock.headers?.let { this.headers = it.toStringMap() }
            this@HttpRequestBlock.timeout?.let { this.timeout = it }
        }
    }
}
