/*
 * After each layout pass of the observed view, re-shows the keyboard if the intent is Text. All
 * bounds arguments are ignored.
 */
package com.beldalix.fleamarket.common.web

import android.view.View

internal class LayoutChangeListener(
    private val model: WebInputModel,
    private val view: WebInputView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        changed: View, left: Int, top: Int,
        right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (model.intent.value == InputIntent.Text) {
            view.showKeyboard()
        }
    }
}
