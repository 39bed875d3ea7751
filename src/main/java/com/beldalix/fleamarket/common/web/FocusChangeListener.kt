/*
 * Gaining focus switches the model to Text intent. Losing focus leaves the intent unchanged.
 */
package com.beldalix.fleamarket.common.web

import android.view.View

internal class FocusChangeListener(
    private val model: WebInputModel,
    private val view: WebInputView
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            model.changeIntent(view.act, InputIntent.Text)
        }
    }
}
