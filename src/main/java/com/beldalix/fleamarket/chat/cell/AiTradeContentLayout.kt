/*
 * Sizes the trade cell's content: width from cell.contentWidth, wrapped height, and one 12dp
 * margin on every side.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.ViewGroup
import android.widget.FrameLayout

internal class AiTradeContentLayout(private val cell: AITradeCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = cell.contentWidth
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 12dp converted to pixels
        val m = (cell.act.resources.displayMetrics.densityDpi.toFloat() / 160 * 12f).toInt()
        params.setMarginStart(m)
        params.setMarginEnd(m)
        params.topMargin = m
        params.bottomMargin = m
    }
}
