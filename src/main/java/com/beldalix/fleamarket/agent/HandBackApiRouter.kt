/*
 * Maps a bridge action name to a handler for a handed-back web view. Task updates and media
 * uploads go to AgentChatContentView helpers bound to host and webView. Every other action falls
 * back to the core's default handler.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HandBackApiRouter(
    private val core: IGFCoreWebView,
    private val host: AgentChatContentView,
    private val webView: LongLifeCycleWebView,
) :
    (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes {

    override fun invoke(act: String)  =
        when (act) {
            "modulecenter://aiagent/updateTask" -> HandBackUpdateTask(host, webView)
            "modulecenter://multimedia/upload" -> HandBackUploadHandler(host, webView)
            else -> core.defaultApiInvokeHandler(act)
        }

}
