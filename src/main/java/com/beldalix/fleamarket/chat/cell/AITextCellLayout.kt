package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class AITextCellLayout(
    private val cell: AITextCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(addContent: FrameLayout.LayoutParams) {
        addContent.gravity = Gravity.CENTER
        // 12 dp at the sides and 8 dp above and below. Example: 36 px and 24 px at 480 dpi.
        addContent.marginStart = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        addContent.marginEnd = addContent.marginStart
        (8f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt().let {
            addContent.topMargin = it
            addContent.bottomMargin = it
        }
    }
}
