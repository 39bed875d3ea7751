package com.beldalix.fleamarket.post.common

import android.view.View

/**
 * Click listeners of [PriceInput], selected by [what].
 */
class PriceClickListener(
    private val view: PriceInput,
    private val what: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 toggles special when priceModel() is non-null, and 2 confirms the input. 1 and every other
        // value only hide the view.
        when (what) {
            0 -> {
                with(view) {
                    unitModel.priceModel()?.toggleSpecial(act, null)
                }
            }

            1 -> {
                view.hide()
            }

            2 -> {
                view.confirmButton.performClick()
            }

            else -> {
                view.hide()
            }
        }
    }
}
