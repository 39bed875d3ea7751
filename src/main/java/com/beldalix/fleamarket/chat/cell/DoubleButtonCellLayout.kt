/*
 * Centres the double-button cell with 12 dp margins at start and end and 8 dp above and below.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class DoubleButtonCellLayout(
    private val cell: DoubleButtonCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
        params.marginStart = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        params.marginEnd = params.marginStart
        (8f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt().let {
            params.topMargin = it
            params.bottomMargin = it
        }
    }
}
