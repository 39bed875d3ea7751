/*
 * Bridge handler that passes the task-update payload to AgentChatContentView.buildTask with host
 * and webView and returns its result unchanged. The plugin host argument is unused.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HandBackUpdateTask(
    private val host: AgentChatContentView,
    private val webView: LongLifeCycleWebView,
) :
    suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?) =
        AgentChatContentView.buildTask(host, webView, json)
}
