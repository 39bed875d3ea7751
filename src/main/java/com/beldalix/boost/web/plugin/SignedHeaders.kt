/*
 * Builds signed HTTP headers for a URL through the network module and returns them in the result
 * map.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.boost.moduleCenter
import com.alibaba.fastjson.JSONObject

suspend fun signedHeaders(host: PluginHost, json: JSONObject?): ResultCodes {
    val url = json?.getString("url") ?: ""
    val method = json?.getString("method") ?: "POST"
    val headers = json?.getJSONObject("headers")
    val query = json?.getJSONObject("query")
    val body = json?.getString("body")
    // The url defaults to "" and the method to POST, so a missing url fails with INVALID_URL
    // before any signing happens.
    if (url.isEmpty()) return ApiResults.fail("INVALID_URL", "url is null")
    val net = moduleCenter(host.context).net()
    val rlt = net.genHttpSignedHeaders(SignedHeadersRequestBlock(url, method, headers, query, body))
    return PluginResult(SignedHeadersResultBlock(rlt))
}
