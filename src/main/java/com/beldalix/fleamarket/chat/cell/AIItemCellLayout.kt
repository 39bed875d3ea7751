package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class AIItemCellLayout(
    private val cell: AIItemCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(addContent: FrameLayout.LayoutParams) {
        addContent.width = cell.contentWidth
        addContent.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // 12 dp on every side, converted once. Example: 36 px at 480 dpi.
        val margin = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        addContent.marginStart = margin
        addContent.marginEnd = margin
        addContent.topMargin = margin
        addContent.bottomMargin = margin
    }
}
