/*
 * Lets the multi-image cell wrap its content in both directions and gives it a 12 dp margin on
 * every side.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class MultiImageCellLayout(
    private val cell: MultiImageCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // Density is read through the cell's environment rather than from the cell itself.
        val margin = (12f * cell.cellEnv.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
