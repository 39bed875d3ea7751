/*
 * Centres the text cell in its frame with 12 dp side margins and 8 dp top and bottom margins.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class AITextCellLayout(
    private val cell: AITextCell
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
        params.marginStart = (12f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
        // Copies the start margin, which is already in pixels, so both sides stay equal.
        params.marginEnd = params.marginStart
        (8f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt().let {
            params.topMargin = it
            params.bottomMargin = it
        }
    }
}
