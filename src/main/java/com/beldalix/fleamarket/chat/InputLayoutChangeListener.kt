package com.beldalix.fleamarket.chat

import android.view.View

/** Refreshes the AI chat input after a layout change while the input intent is text. */
class InputLayoutChangeListener(
    val model: ChatModel,
    val inputView: AIChatInputView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // 仅在文本输入意图下处理
        if (model.inputIntent.value == InputIntent.Text) {
            // Runs on every layout change whatever the bounds, so focus and keyboard are requested
            // again each time while text intent holds.
            inputView.focusAndShowKeyboard()
        }
    }
}
