/*
 * Turns the input view's voice icon into a cancel button for the current agent task. invoke swaps
 * the icon image and installs a click listener. On click, onVoiceIconClick records a tracking
 * event with the task parameters and builds a JSON payload holding the current task id. It then
 * fires a cancelAgentTask event through the web view, with CancelLogger as the callback.
 * SetSendAction installs its own listener on the same icon, so whichever of the two runs last
 * decides what a click does.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import com.alibaba.fastjson.JSON
import com.beldalix.boost.base.trackClick
import com.beldalix.fleamarket.LongLifeCycleWebView

// 取消任务按钮的点击处理
internal class SetCancelAction(
    private val inputView: AgentInputView,
    private val model: AgentViewModel
) : Function2<LongLifeCycleWebView, AgentWebViewModel, Unit> {
    override fun invoke(webView: LongLifeCycleWebView, webModel: AgentWebViewModel) {
        // 将按钮的图标和点击行为设为“取消任务”
        inputView.voiceIcon.setImageResource(R.drawable.send_cancel)
        // The task id is read when the icon is clicked, not when invoke runs, so a later result
        // change is picked up.
        inputView.voiceIcon.setOnClickListener { onVoiceIconClick(inputView, webView, webModel, model, it) }
    }

    // 点击“取消”后的实现：构造取消任务的事件并通过 WebView 发送
    private fun onVoiceIconClick(
        inputView: AgentInputView,
        webView: LongLifeCycleWebView,
        webModel: AgentWebViewModel,
        model: AgentViewModel,
        it: View?
    ) {
        // 记录 UT 埋点（统一注入业务参数）
        inputView.voiceIcon.trackClick("AIPauseBotton", CancelUtClickParams(model))
        // 使用当前任务的 taskId 组装取消事件参数
        val taskId = webModel.resultLiveData.value?.taskId ?: ""
        val params = JSON.toJSONString(mapOf("taskId" to taskId))
        // 通过 WebView 分发 cancelAgentTask 事件，并记录日志
        webView.fireEventSafe("cancelAgentTask", params, CancelLogger)
    }
}
