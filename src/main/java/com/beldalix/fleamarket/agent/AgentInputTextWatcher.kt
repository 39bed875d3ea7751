package com.beldalix.fleamarket.agent

import android.text.Editable
import android.text.TextWatcher

/**
 * The agent input's text watcher (moved as it was from AgentTextWatcher, its type 0): reports
 * whether there is text and copies it into the current task's mediaLiveData, which the model
 * observer reads back into the field.
 */
class AgentInputTextWatcher(
    val target: AgentInputView,
    val holder: AgentViewModel
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
        target.hasInputContent.setValue(text != null && text.length > 0)
        holder.currentTask?.mediaLiveData?.setValue(text?.toString())
    }
}
