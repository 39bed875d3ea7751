package com.beldalix.fleamarket.chat

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The human input's send key (the AI input's kind stands beside it as AIInputEditorActionListener);
 * a host other than a HumanChatInputView throws ClassCastException at the cast.
 */
class InputEditorActionListener(
    val kind: Int,
    val host: FrameLayout,
    val model: ChatModel
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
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
