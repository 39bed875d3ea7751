package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.FrameLayout

class InputFocusListener(
    val kind: Int,
    val container: FrameLayout,
    val model: ChatModel
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The container is a HumanChatInputView (the AI input's kind stands beside it as
        // AIInputFocusListener); a mismatched container fails the cast.
        when (kind) {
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
