/*
 * Turns the voice icon into a send button that, on click, sends the typed text and selected images
 * to the web page. invoke sets the icon and listener. onSendClicked forwards to handleSend, which
 * builds an InputDesc first. It then either shows a waiting toast when the task state is Preparing
 * or fires a SoftKeyboardInput event with ClearInputAfterSend as the callback. The payload is
 * built before the state check, so in the Preparing case it is simply discarded.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import com.alibaba.fastjson.JSON
import com.beldalix.boost.widget.ToastShower
import com.beldalix.fleamarket.LongLifeCycleWebView

// 发送处理（点击发送触发）
internal class SetSendAction(
    private val inputView: AgentInputView
) : Function2<LongLifeCycleWebView, AgentWebViewModel, Unit> {
    override fun invoke(webView: LongLifeCycleWebView, webModel: AgentWebViewModel) {
        // 将按钮的图标和点击行为设为“发送消息”
        inputView.voiceIcon.setImageResource(R.drawable.send_msg)
        inputView.voiceIcon.setOnClickListener { onSendClicked(webModel, inputView, webView, it) }
    }

    /**
     * onSendClicked is internal, so other classes in the module can trigger the same send without
     * a click on the icon.
     */
    companion object {
        // 点击“发送”后的实现：任务处于 Preparing 时提示用户，否则把输入文本与图片序列化后通过 WebView 发送
        internal fun onSendClicked(
            webModel: AgentWebViewModel,
            inputView: AgentInputView,
            webView: LongLifeCycleWebView,
            it: View?
        ) {
            // The clicked view is ignored; all input comes from inputView and webModel.
            handleSend(webModel, inputView, webView)
        }

        // 组织发送的数据：文本与图片元数据（format/width/height）
        private fun handleSend(
            webModel: AgentWebViewModel,
            inputView: AgentInputView,
            webView: LongLifeCycleWebView
        ) {
            val args = InputDesc(
                text = inputView.inputEditText.text.toString(),
                images = webModel.selectedLiveData.value?.mapNotNull {
                    // Selected items without an itemSample are dropped; a null selection gives
                    // null images, while an empty list gives an empty list. The url field receives
                    // the sample's format value.
                    it.itemSample?.let { sample ->
                        ImgDesc(
                            it.id,
                            url = sample.format,
                            width = sample.width,
                            height = sample.height
                        )
                    }
                }
            )
            // 任务仍在 Preparing 时只提示用户，不发送
            if (webModel.resultLiveData.value?.taskState == "Preparing") {
                // Text and selection are left untouched here, because ClearInputAfterSend is only
                // passed in the other branch.
                ToastShower.showToast(
                    inputView.context,
                    inputView.context.getString(R.string.task_waiting)
                )
            } else {
                // 以 SoftKeyboardInput 事件发送，并传入 ClearInputAfterSend 作为回调
                val params = JSON.toJSONString(args)
                webView.fireEventSafe("SoftKeyboardInput", params, ClearInputAfterSend(inputView, webModel))
            }
        }
    }
}
