/*
 * Replaces the core's invoke handler with a HandBackApiRouter. The handler passed in is ignored,
 * so unmatched actions go to the core's default handler rather than to any earlier override.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

/**
 * `webView` may be a different webView with host
 */
internal class HandBackOverride(
    private val core: IGFCoreWebView,
    private val host: AgentChatContentView,
    private val webView: LongLifeCycleWebView,
) :
    ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes) -> (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes {

    override fun invoke(overrideApiInvokeHandler: ((String) -> suspend (PluginHost, JSONObject?) -> ResultCodes)) =
        HandBackApiRouter(core, host, webView)
}
