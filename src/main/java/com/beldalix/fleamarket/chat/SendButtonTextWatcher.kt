package com.beldalix.fleamarket.chat

import android.text.Editable
import android.text.TextWatcher

/** Switches the input view's button icon depending on whether the text is empty. */
class SendButtonTextWatcher(
    val inputView: HumanChatInputView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(e: Editable) {
        // The icon follows whether the whole text is empty, so clearing the field restores the
        // empty-state icon.
        if (e.toString().isNotEmpty()) {
            inputView.attachButton.setImageResource(2131230926)
        } else {
            inputView.attachButton.setImageResource(2131230918)
        }
    }
}
