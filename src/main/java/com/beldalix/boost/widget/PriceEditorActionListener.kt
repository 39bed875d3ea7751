/*
 * Treats the done, next, go, search and send keyboard actions as the end of an edit. It reads the
 * parsed amount from the PriceInput, passes it to that field's afterEditDone callback, and
 * consumes the action. Other actions return false so default handling continues.
 */
package com.beldalix.boost.widget

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class PriceEditorActionListener(val priceInput: PriceInput): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return when (actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_GO,
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND -> {
                    val value = priceInput.price
                    priceInput.afterEditDone.invoke(value)
                    true
                }
                else -> false
            }
    }

}
