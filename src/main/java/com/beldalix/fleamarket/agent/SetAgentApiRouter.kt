/*
 * Routes the agent chat web view's bridge actions to dedicated handlers for keyboard visibility,
 * content height, media upload, task update and price edit. Any other action gets the core's
 * default handler.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class SetAgentApiRouter(
    private val core: IGFCoreWebView,
    private val target: LongLifeCycleWebView,
    private val host: AgentChatContentView,
    private val overrideApiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes,
) :
    (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes {
    /**
     * Each lookup creates a new handler bound to target and host. The wrapped previous handler is
     * passed only to the keyboard handler.
     */
    override fun invoke(action: String): suspend (PluginHost, JSONObject?) -> ResultCodes {
        return when (action) {
            "modulecenter://ui/setSoftKeyboardVisible" -> SoftKeyboardHandler(target, overrideApiInvokeHandler, host)
            "modulecenter://aiagent/updateContentHeight" -> ContentHeightHandler(target)
            "modulecenter://multimedia/upload" -> SetAgentUploadHandler(host, target)
            "modulecenter://aiagent/updateTask" -> SetAgentUpdateTaskHandler(host, target)
            "modulecenter://aiagent/priceEdit" -> SetAgentPriceEditHandler(host, target)
            else -> core.defaultApiInvokeHandler(action)
        }
    }
}
