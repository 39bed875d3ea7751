package com.beldalix.fleamarket.common.web

import android.text.Editable
import android.text.TextWatcher

/**
 * The web input's text watcher (moved as it was from agent/AgentTextWatcher, its type 1): each
 * change is copied into the model's pending value, which the send button observes.
 */
internal class PendingTextWatcher(private val model: WebInputModel, private val view: WebInputView) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        model.pending.setValue(view.editText.text.toString())
    }

    override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
