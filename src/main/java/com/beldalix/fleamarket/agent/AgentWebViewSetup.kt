/*
 * Configures a core web view for agent chat. It installs a router for specific bridge actions and,
 * in debuggable builds, wraps the web client. If the long-lived web view already has a result for
 * the same task, with a state that is set and not "None", it only calls onAppear and returns
 * without reloading. Otherwise it builds the chat URL from the status live data, or from a default
 * chosen by network environment. It then appends the task and status fields as query parameters,
 * logs the URL, loads it and sets the appeared flag.
 */
package com.beldalix.fleamarket.agent

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.LongLifeCycleWebView
import app.util.agentWebViewModel

internal class AgentWebViewSetup(
    private val target: LongLifeCycleWebView,
    private val model: AgentViewModel,
    private val task: AgentTaskDesc,
    private val host: AgentChatContentView,
) :
    (IGFCoreWebView) -> Unit {
    override fun invoke(core: IGFCoreWebView) {
        core.overrideApiInvokeHandler(SetAgentOverride(core, target, host))
        if (core.context.appEnv.isDebuggable) {
            core.overrideWebViewClient (WebViewClientOverride)
        }
        // when webView has already loaded
        val agentWebViewModel = target.agentWebViewModel
        val resultLiveData = agentWebViewModel.resultLiveData
        // All three conditions must hold. If the stored task id differs from the web view's, the
        // page reloads even when a state exists.
        if (resultLiveData.value?.taskState != null
            && resultLiveData.value?.taskState != "None" &&
            target.agentWebViewModel.resultLiveData.value?.taskId == target.agentTaskId
        ) {
            target.onAppear()
            return
        }
        val query = model.statusLive.value
        // A URL from statusLive takes precedence over both environment defaults.
        val url = query?.url ?: if (core.context.appEnv.netEnv == NetEnv.Release) {
            "https://h5-m.market.example/app/shop-f2e/shop-ai-agent/agent-chat"
        } else {
            "https://pre-h5-m.market.example/app/shop-f2e/shop-ai-agent/agent-chat"
        }
        Uri.parse(url).buildUpon().apply {
            // Each task field is added only when it is non-null and non-empty. initImages is
            // serialised to a JSON array string under imgList.
            if (task.sessionId?.isNotEmpty() == true)
                appendQueryParameter("sessionId", task.sessionId)
            if (task.taskId?.isNotEmpty() == true)
                appendQueryParameter("taskId", task.taskId)
            if (task.taskName?.isNotEmpty() == true)
                appendQueryParameter("taskName", task.taskName)
            if (task.initImages?.isNotEmpty() == true)
                appendQueryParameter("imgList", JSON.toJSONString(task.initImages))
            model.statusLive.value?.initMsgText?.let {
                appendQueryParameter("initMsgText", it)
            }
            model.statusLive.value?.extras?.let {
                appendQueryParameter("extras", it)
            }
            appendQueryParameter("containerId", target.containerId)
        }.toString().let {
            DebugLogger.log("AgentView", false, LoadUrlLog(it))
            core.loadUrl(it)
            // The flag is set only on the load path, never on the early onAppear return.
            target.agentAppearedFlag.set(true)
        }
    }
}
