/*
 * Runs the price-update callback first, then clears focus from the postage input and hides the
 * soft keyboard. The incoming price argument is ignored.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.inputmethod.InputMethodManager

internal class ShippingMethodViewHideKeyboardListener(
    private val updatePriceMayNeed: () -> Unit,
    private val shippingMethodView: ShippingMethodView
) : Function1<Long?, Unit> {
    override fun invoke(price: Long?) {
        updatePriceMayNeed()
        // hide keyboard
        shippingMethodView.postageInput.clearFocus()
        val inputMethodManager = shippingMethodView.getCtx()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The postage input's window token selects which window's keyboard to hide, and flag 0
        // asks for no special hide behavior.
        inputMethodManager.hideSoftInputFromWindow(
            shippingMethodView.postageInput.windowToken,
            0
        )
    }
}
