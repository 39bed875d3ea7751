/*
 * Sizes the buy cell to the cell's own content width and a fixed 430 dp height in pixels.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class AIItemBuyCellLayout(
    private val cell: AIItemBuyCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = cell.contentWidth
        params.height =  (430f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
    }
}
