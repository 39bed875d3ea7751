/*
 * Opens a route for a bridge call through the module center's router. The "query" and "options"
 * objects are passed through unchanged. A Success code returns the router's value as data, and any
 * other code returns an OpenRouteErrorBlock result.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.moduleCenter

internal class OpenRouteHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        DebugLogger.d("BeldaLixRouter", false, OpenRouteLogMessage(params))

        // The fallback to "url" applies only when "scheme" is null. An empty scheme string is
        // kept, so it fails the check below.
        val scheme = params?.getString("scheme") ?: params?.getString("url")
        if (scheme.isNullOrEmpty()) {
            return ApiResults.failure("NO_SCHEME_OR_URL", "no scheme or url in params")
        }

        val query = params?.getJSONObject("query")
        val options = params?.getJSONObject("options")
        val rlt = moduleCenter(host.context).router().open(host.context, scheme, query, options)
        
        return if (rlt.code == ResultCode.Success) {
            PluginResult(rlt.value?.let { mapOf("data" to it) })
        } else {
            PluginResult(OpenRouteErrorBlock(rlt), 0)
        }
    }
}
