/*
 * Sets the web view's overridePageBack flag from "disableSystemBack". A missing value or null
 * params clears the flag, and a host that is not an IGFCoreWebView gets INVALID_CONTEXT.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView

suspend fun overridePageBack(host: PluginHost, params: JSONObject?): ResultCodes {
    val disable = params?.getBoolean("disableSystemBack")
    return (host.webView as? IGFCoreWebView)?.let { view ->
        view.overridePageBack = disable == true
        ApiResults.success()
    } ?: ApiResults.failure("INVALID_CONTEXT", "invalid context")
}
