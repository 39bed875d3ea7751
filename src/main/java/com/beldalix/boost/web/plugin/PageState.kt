package com.beldalix.boost.web.plugin

import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView

suspend fun pageState(host: PluginHost, params: JSONObject?): ResultCodes {
    val view = host.webView as? IGFCoreWebView ?: return ApiResults.failure("INVALID_CONTEXT", "invalid context")
    // CREATED, as after the page is stopped, and STARTED, meaning started but not
    // resumed, are reported as disappeared.
    return when (view.lifecycle.currentState) {
        Lifecycle.State.INITIALIZED -> ApiResults.success { put("state", "created") }
        Lifecycle.State.CREATED, Lifecycle.State.STARTED -> ApiResults.success { put("state", "disappeared") }
        Lifecycle.State.RESUMED -> ApiResults.success { put("state", "appeared") }
        Lifecycle.State.DESTROYED -> ApiResults.success { put("state", "destroyed") }
        else -> ApiResults.failure("INVALID_STATE", "invalid state")
    }
}
