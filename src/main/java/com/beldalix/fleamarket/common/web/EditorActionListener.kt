/*
 * Sends the current text when the IME reports send, done, go, next or search. Returning true for
 * those consumes the action, and every other action id returns false.
 */
package com.beldalix.fleamarket.common.web

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EditorActionListener(
    private val model: WebInputModel,
    private val view: WebInputView
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val handled = actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEARCH

        if (handled) {
            view.send(model, view.editText.text.toString())
        }

        return handled
    }
}
