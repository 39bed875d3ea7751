/*
 * Refreshes the AI input's send button after every text edit; the other two callbacks do nothing.
 */
package com.beldalix.fleamarket.chat

import android.text.Editable
import android.text.TextWatcher

class InputTextWatcher(
    val model: ChatModel,
    val inputView: AIChatInputView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(e: Editable) {
        AIChatInputView.updateSendButton(model, inputView)
    }
}
