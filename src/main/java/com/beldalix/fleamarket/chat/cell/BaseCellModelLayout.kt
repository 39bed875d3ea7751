/*
 * Sets centre gravity on the params, then throws a NullPointerException to its caller; the cell
 * argument is not stored.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class BaseCellModelLayout(
    cell: BaseCellModel
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
        throw NullPointerException()
    }
}
