/*
 * Sets an event cell's content to fill the parent's width and wrap its height, with a 12dp margin
 * on all four sides.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class EventContentLayout(private val owner: EventCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val context = owner.act
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // The result is cut to whole pixels: at 420 dpi, 2.625 × 12 = 31.5, which gives 31 px.
        val margin = (context.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
