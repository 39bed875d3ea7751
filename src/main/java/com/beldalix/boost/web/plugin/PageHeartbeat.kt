/*
 * Passes a non-empty "tag" to completeHeartbeat, and a missing or empty tag fails. A host that is
 * not an IGFCoreWebView still gets success without forwarding anything.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView

suspend fun pageHeartbeat(host: PluginHost, params: JSONObject?): ResultCodes {
    val tag = params?.getString("tag")
    return if (tag != null && tag.isNotEmpty()) {
        (host.webView as? IGFCoreWebView)?.completeHeartbeat(tag)
        ApiResults.success()
    } else {
        ApiResults.failure("INVALID_PARAMS", "invalid params")
    }
}
