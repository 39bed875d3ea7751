/*
 * Shows or hides the chat input's soft keyboard, and does nothing while the target's agent view
 * model has no model. Showing focuses the input and requests the keyboard implicitly. After 250
 * ms, if the input method is still active, it requests the keyboard again with a forced flag.
 * Hiding is delegated to the input view.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.alibaba.fastjson.JSONObject
import app.util.agentWebViewModel

internal class SoftKeyboardToggle(
    private val target: LongLifeCycleWebView,
    private val overrideApiInvokeHandler: (String) -> suspend (PluginHost, JSONObject?) -> ResultCodes,
    private val visible: Boolean,
    private val host: AgentChatContentView,
) :
    () -> Unit {
    override fun invoke() {
        val webViewModel = target.agentWebViewModel
        if (webViewModel.model == null) return
        // Exceptions from the focus and input-method calls are swallowed here.
        runCatching {
            if (visible) {
                // Without an input view, this leaves invoke without showing anything.
                val agentInputView = host.agentInputView ?: return
                agentInputView.inputEditText.run {
                    requestFocus()
                    val imm =
                        agentInputView.act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        this,
                        InputMethodManager.SHOW_IMPLICIT,
                    )
                    // this 延迟操作不能取消
                    this.postDelayed({
                        // The forced retry targets the input captured when the toggle ran.
                        if (imm.isActive) {
                            imm.showSoftInput(agentInputView.inputEditText, InputMethodManager.SHOW_FORCED)
                        }
                    }, 250)
                }
            } else {
                host.agentInputView?.hideKeyboard()
            }
        }
    }
}
