/*
 * Ends editing of the lower price field: it syncs the inputs into the shared result through the
 * injected updater, then clears the field's focus and hides its soft keyboard.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.view.inputmethod.InputMethodManager

class LowerInputHideKeyboard(
    private val updatePriceMayNeed: () -> Unit,
    private val view: PriceEditView,
): (Long?) -> Unit {
    override fun invoke(value: Long?) {
        updatePriceMayNeed()
        view.lowerInput.clearFocus()
        val ctx = view.ctx
        val windowToken = view.lowerInput.windowToken
        (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }
}
