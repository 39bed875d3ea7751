package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.FrameLayout

class InputFocusListener(
    val kind: Int,
    val container: FrameLayout,
    val model: ChatModel
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Kind 0 needs an AIChatInputView container, any other kind a HumanChatInputView; a
        // mismatched container fails the cast.
        when (kind) {
            0 -> {
                val view = container as AIChatInputView
                // 输入框获得焦点时切换为文本输入意图
                if (hasFocus) {
                    model.changeInputIntent(view.act, InputIntent.Text)
                }
            }
            else -> {
                val view = container as HumanChatInputView
                // Losing focus leaves the input intent unchanged.
                if (hasFocus) {
                    model.changeInputIntent(view.act, InputIntent.Text)
                }
            }
        }
    }
}
