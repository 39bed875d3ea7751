/*
 * Registers four modulecenter routes for mtop requests, HTTP GET, HTTP POST and signed headers.
 * httpRequest carries out a generic HTTP call: it reads the request fields from the page's JSON,
 * rejects a missing url, sends the request through INet, and wraps the response as a success
 * result.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.INet

object NetPlugin {

    init {
        WebApiRegister.register("modulecenter://mtop/request") { host, params -> mtopApi(host, params) }

        WebApiRegister.register("modulecenter://http/get") { host, params -> httpGet(host, params) }

        WebApiRegister.register("modulecenter://http/post") { host, params -> httpPost(host, params) }

        WebApiRegister.register("modulecenter://http/genSignedHeaders") { host, params -> signedHeaders(host, params) }
    }

    /**
     * When json is null every field is null, so the result is INVALID_URL.
     */
    internal suspend fun httpRequest(net: INet, method: HttpMethod, json: JSONObject?): ResultCodes {
        val url = json?.getString("url")
        val data = json?.getString("data")
        val headers = json?.getJSONObject("headers")
        val timeout = json?.getLong("timeout")
        // A missing dataType falls back to "json" when the result is built.
        val dataType = json?.getString("dataType")

        // A null or empty url fails before any request is sent.
        if (url.isNullOrEmpty()) return ApiResults.failure("INVALID_URL", "url is null")

        val rlt = net.httpRequest { HttpRequestBlock(url, method, data, headers, timeout)(this) }

        // The response body is converted according to the requested dataType
        return ApiResults.success { HttpResultBlock(rlt, dataType ?: "json")(this) }
    }
}
