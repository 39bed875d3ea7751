package com.beldalix.boost.web.plugin

import androidx.lifecycle.Lifecycle
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView

suspend fun pageState(host: PluginHost, params: JSONObject?): ResultCodes {
    val view = host.webView as? IGFCoreWebView ?: return ApiResults.failure("INVALID_CONTEXT", "invalid context")
    // CREATED falls to else and fails with INVALID_STATE. STARTED, meaning started but not
    // resumed, is reported as disappeared.
    return when (view.lifecycle.currentState) {
        Lifecycle.State.INITIALIZED -> PluginResult { put("state", "created") }
        Lifecycle.State.STARTED -> PluginResult { put("state", "disappeared") }
        Lifecycle.State.RESUMED -> PluginResult { put("state", "appeared") }
        Lifecycle.State.DESTROYED -> PluginResult { put("state", "destroyed") }
        else -> ApiResults.failure("INVALID_STATE", "invalid state")
    }
}
