/*
 * Bridge handler that passes the upload payload to AgentChatContentView.upload with host and
 * target and returns that result unchanged.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

/**
 * `target` may be a different webView with host
 */
internal class SetAgentUploadHandler(
    private val host: AgentChatContentView,
    private val target: LongLifeCycleWebView,
) :
    suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?): ResultCodes {
        return AgentChatContentView.upload(host, target, json)
    }
}
