/*
 * A delayed second attempt, posted by WebInputView.showKeyboard: it refocuses the edit field and
 * requests the soft input again.
 */
package com.beldalix.fleamarket.common.web

import android.view.inputmethod.InputMethodManager

internal class ShowKeyboardRunnable(
    private val view: WebInputView,
    private val inputMethodManager: InputMethodManager
) : Runnable {
    override fun run() {
        view.editText.requestFocus()
        inputMethodManager.showSoftInput(view.editText, 0)
    }
}
