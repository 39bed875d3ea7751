/*
 * Opens a web url for a bridge call through the router's openUrl, following the same steps as
 * openUrl. It reads url, query and options, and signs the url only when signAsSafetyUrl is true
 * and the current page is rated Safe. It then hands the url to the router. On success the router's
 * value is converted with fastjson's JSON.toJSON and returned as data, and failures return an
 * OpenWebErrorBlock result.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.SecurityType
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.moduleCenter

internal class OpenWebHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        DebugLogger.d("BeldaLixRouter", false, OpenWebLogMessage(params))

        val url = params?.getString("url")
        val query = params?.getJSONObject("query")
        val options = params?.getJSONObject("options")
        // Sign the target url only when requested and the current page is a safe url.
        val asSafetyUrl = options?.getBoolean("signAsSafetyUrl") == true
                && host.webView?.url?.let {
            moduleCenter(host.context).security.safeUrl(host.context, it) == SecurityType.Safe
        } == true

        // The safety check above has already run, so the security module may be consulted even
        // when no url is present.
        if (url.isNullOrEmpty()) {
            return ApiResults.failure("NO_URL", "no url in params")
        }

        val rlt = moduleCenter(host.context).router().openUrl(
            host.context,
            if (asSafetyUrl) moduleCenter(host.context).security.signUrl(url) else url,
            query,
            options
        )
        
        return if (rlt.code == ResultCode.Success) {
            // Unlike openUrl, the router's value is passed through JSON.toJSON before being returned as
            // data.
            PluginResult(rlt.value?.let { mapOf("data" to JSON.toJSON(it)) })
        } else {
            PluginResult(OpenWebErrorBlock(rlt), 0)
        }
    }
}
