/*
 * Observer that copies a positive height onto the close button's layout params; null, zero,
 * negative and unchanged values are ignored.
 */
package com.beldalix.fleamarket.common.web

/**
 * Function: PrepareHeightUpdate
 */
internal class PrepareHeightUpdate(private val view: WebInputView) : (Int?) -> Unit {

    override fun invoke(v: Int?) {
        v?.takeIf { it > 0 }?.let { height ->
            if (view.closeButton.height != height) {
                view.closeButton.layoutParams.height = height
                view.closeButton.requestLayout()
            }
        }
    }
}
