/*
 * Logs url and status before validating them, so invalid calls are logged too. It then requires
 * both to be non-empty and passes only the url to completeLoadWatchDog. A host that is not an
 * IGFCoreWebView still gets success.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.util.DebugLogger

suspend fun pageReceipt(host: PluginHost, params: JSONObject?): ResultCodes {
    val url = params?.getString("url")
    val status = params?.getString("status")
    DebugLogger.logDebug("IGFWeb.PageReceipt", false) {
        "url: $url  status: $status"
    }
    return if (url != null && url.isNotEmpty() && status != null && status.isNotEmpty()) {
        (host.webView as? IGFCoreWebView)?.completeLoadWatchDog(url)
        ApiResults.success()
    } else ApiResults.failure("INVALID_PARAMS", "invalid params")
}
