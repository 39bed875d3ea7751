package com.beldalix.fleamarket.chat

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

/**
 * kind 0 requires host to be an AIChatInputView and any other kind a HumanChatInputView; a
 * mismatched host throws ClassCastException at the cast.
 */
class InputEditorActionListener(
    val kind: Int,
    val host: FrameLayout,
    val model: ChatModel
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                host as AIChatInputView
                // Keyboards label the action key Send, Done, Go, Search or Next, so all five count
                // as a send.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NEXT
                ) {
                    val message = host.inputEditText.text.toString()
                    if (message.trim().isNotEmpty()) {
                        host.sendText(model, message)
                    }
                    // The action is consumed even when blank text is dropped, so the keyboard's
                    // default behaviour for that action does not run.
                    true
                } else {
                    false
                }
            }
            else -> {
                host as HumanChatInputView
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NEXT
                ) {
                    val message = host.editText.text.toString()
                    if (message.trim().isNotEmpty()) {
                        host.sendText(model, message)
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}
