/*
 * Fetches a script over HTTP with optional headers and returns the body only on status 200,
 * otherwise null, tracing the start and end of the request.
 */
package com.beldalix.boost.web

import com.beldalix.basics.net.HttpResponseData
import com.beldalix.boost.httpRequest
import com.beldalix.core.util.DebugLogger

internal suspend fun loadScriptFromNet(url: String, headers: Map<String, String>?): String? {
    DebugLogger.trace("QuickJS.loadScriptFromNet.$url", "start", true, QuickJsScriptNetHeadersMessage(headers))

    val httpReq = httpRequest(QuickJsScriptNetRequestBuilder(url, headers)) as HttpResponseData
    return (if (httpReq.statusCode == 200) {
        httpReq.body
    } else {
        null
    }).also {
        // The end trace is written for both the success and the null result.
        DebugLogger.trace("QuickJS.loadScriptFromNet.$url", "end")
    }
}
