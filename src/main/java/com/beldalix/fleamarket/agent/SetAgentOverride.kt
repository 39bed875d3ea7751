/*
 * Used by AgentWebViewSetup as the override factory. Given the core's current invoke handler, it
 * returns a SetAgentApiRouter that holds that handler, while unmatched actions still go to the
 * core default.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class SetAgentOverride(
    private val core: IGFCoreWebView,
    private val target: LongLifeCycleWebView,
    private val host: AgentChatContentView,
) :
    ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes) -> ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes) {
    override fun invoke(overrideApiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes) =
        SetAgentApiRouter(
            core,
            target,
            host,
            overrideApiInvokeHandler
        )
}
