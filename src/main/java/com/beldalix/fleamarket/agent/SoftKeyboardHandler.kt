/*
 * Handles the keyboard-visibility bridge call. If the JSON or its boolean "visible" key is
 * missing, it fails with INVALID_VISIBLE_VALUE. Otherwise it schedules a SoftKeyboardToggle on the
 * main thread and returns success before the keyboard changes.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.LongLifeCycleWebView

/**
 * `target` may be a different webView with host
 * ignore [overrideApiInvokeHandler]
 */
internal class SoftKeyboardHandler(
    private val target: LongLifeCycleWebView,
    private val overrideApiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes,
    private val host: AgentChatContentView,
) : suspend (PluginHost, JSONObject?) -> ResultCodes {

    override suspend fun invoke(plugin: PluginHost, json: JSONObject?): ResultCodes {
        val visible = json?.getBoolean("visible") ?: return ApiResults.failure("INVALID_VISIBLE_VALUE", "ready visible value")
        // The toggle receives the wrapped handler but never calls it.
        EasyThread.runOnMainThread(SoftKeyboardToggle(target, overrideApiInvokeHandler, visible, host))
        return ApiResults.success()
    }
}
