/*
 * Bridge handler that passes the task-update payload to AgentChatContentView.buildTask with host
 * and target and returns its result as is.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class SetAgentUpdateTaskHandler(
    private val host: AgentChatContentView,
    private val target: LongLifeCycleWebView,
): suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(plugin: PluginHost, json: JSONObject?): ResultCodes {
        return AgentChatContentView.buildTask(host, target, json)
    }
}
