/*
 * Gives the item cell its content width, a content-sized height and a 12 dp margin on each side.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class AIItemCellLayout(
    private val cell: AIItemCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = cell.contentWidth
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // At 440 dpi the scale is 2.75, so 12 × 2.75 gives 33 px.
        val margin = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
