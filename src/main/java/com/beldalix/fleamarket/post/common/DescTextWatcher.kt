package com.beldalix.fleamarket.post.common

import android.text.Editable
import android.text.TextWatcher
import com.beldalix.fleamarket.post.AiDescAppendEvent
import com.beldalix.fleamarket.post.UserDescAppendEvent

/**
 * 描述输入的文本监听器：文本变长时发送事件。
 */
class DescTextWatcher(val desc: Desc, val kind: Int) : TextWatcher {
    var lastText = ""

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            0 -> {
                val text = s.toString()
                // Only growth counts as an append. Deletions and same-length replacements send no
                // event, but lastText is still updated.
                if (text.length > lastText.length) {
                    desc.unitModel.sendEvent(AiDescAppendEvent.INSTANCE)
                }
                lastText = text
            }
            else -> {
                val text = s.toString()
                desc.unitModel.state.value = text
                // The text is copied into state and titleInput, and the cursor is moved to the end
                // so that further typing appends; the same text is not copied back (the title field's own copy into this one).
                if (desc.titleInput.text.toString() != text) {
                    desc.titleInput.setText(text)
                    desc.titleInput.setSelection(text.length)
                }
                if (text.length > lastText.length) {
                    desc.unitModel.sendEvent(UserDescAppendEvent.INSTANCE)
                }
                lastText = text
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
