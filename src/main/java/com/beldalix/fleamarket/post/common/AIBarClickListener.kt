/*
 * Routes a click on an AIBar by mode: 0 pauses through AIBar.onPauseClick, 1 focuses the text
 * input and asks for the soft keyboard, and any other value sends through AIBar.onSendClick.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class AIBarClickListener(
    private val bar: AIBar,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> AIBar.onPauseClick(bar)
            1 -> {
                bar.inputText.requestFocus()
                val imm = bar.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(bar.inputText, 0)
            }
            else -> AIBar.onSendClick(bar)
        }
    }
}
