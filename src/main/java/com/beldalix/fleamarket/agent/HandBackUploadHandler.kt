/*
 * Bridge handler that passes the upload payload to AgentChatContentView.upload with host and
 * webView and returns its result unchanged. The plugin host argument is unused.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HandBackUploadHandler(
    private val host: AgentChatContentView,
    private val webView: LongLifeCycleWebView,
) :
    suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?) =
        AgentChatContentView.upload(host, webView, json)
}
