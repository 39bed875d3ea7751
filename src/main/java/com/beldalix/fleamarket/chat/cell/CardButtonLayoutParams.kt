/*
 * Sets frame layout params for a card button: centred, 12dp start and end margins, 8dp top and
 * bottom margins, all converted to pixels.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class CardButtonLayoutParams(
    private val cell: DoubleButtonCardCell,
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
        // densityDpi / 160 is the dp-to-pixel scale; at 480 dpi, 12 * 3 = 36 px, truncated by
        // toInt.
        params.marginStart = (12f * (cell.act.resources.displayMetrics.densityDpi / 160f)).toInt()
        params.marginEnd = params.marginStart
        (8f * (cell.act.resources.displayMetrics.densityDpi / 160f)).toInt().apply {
            params.topMargin = this
            params.bottomMargin = this
        }
    }
}
