/*
 * Lays out an event cell at full width with content height and an equal 12 dp margin on every
 * side.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class AIEventCellLayout(
    private val cell: AIEventCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // densityDpi / 160 is the dp-to-pixel scale, so at 320 dpi this gives 24 px, truncated by
        // toInt.
        val margin = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
