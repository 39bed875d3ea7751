package com.beldalix.fleamarket.agent

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.beldalix.boost.widget.IGFText

/**
 * Moved as it was from AgentTextWatcher (its type 2, the pool's invitation-code input): the
 * counter's colour follows whether the trimmed text is blank.
 */
class TextColorWatcher(private val target: IGFText, private val holder: View) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    // The colour depends only on whether the trimmed text is blank.
    override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
        target.setTextColor(
            holder.context.getColor(
                if (text.toString().trim().isEmpty()) 2131099822 else 2131099816
            )
        )
    }
}
