/*
 * Opens a url for a bridge call through the router's openUrl, optionally signing it first. The url
 * is signed only when options.signAsSafetyUrl is true and the security module rates the web view's
 * current page url as Safe. A missing web view or page url counts as not safe. On Success the
 * router's value is returned as data, and otherwise an OpenUrlErrorBlock result is returned.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.SecurityType
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.moduleCenter

internal class OpenUrlHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        DebugLogger.d("BeldaLixRouter", false, OpenUrlLogMessage(params))

        val url = params?.getString("url")
        val query = params?.getJSONObject("query")
        val options = params?.getJSONObject("options")
        // Sign the target url only when requested and the current page is a safe url.
        val asSafetyUrl = options?.getBoolean("signAsSafetyUrl") == true
                && host.webView?.url?.let {
            moduleCenter(host.context).security.safeUrl(host.context, it) == SecurityType.Safe
        } == true

        // This check runs after the safety check, so a call with no url can still query the
        // security module when signing is requested.
        if (url.isNullOrEmpty()) {
            return ApiResults.failure("NO_URL", "no url in params")
        }

        val router = moduleCenter(host.context).router()
        val actualURL =
            if (asSafetyUrl) moduleCenter(host.context).security.signUrl(url) else url
            
        val rlt = router.openUrl(host.context, actualURL, query, options)
        
        return if (rlt.code == ResultCode.Success) {
            // When the router gives no value, the result carries null data rather than an empty
            // map.
            PluginResult(rlt.value?.let { mapOf("data" to it) })
        } else {
            PluginResult(OpenUrlErrorBlock(rlt), 0)
        }
    }
}
