/*
 * Gives a trade card the owner's content width, a wrapped height and a 12dp margin on every side.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class TradeCardLayout(private val owner: TradeCardCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val act = owner.act
        params.width = owner.getContentWidth()
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // At 240 dpi this is 1.5 × 12 = 18 px.
        val margin = (act.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
