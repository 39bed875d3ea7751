/*
 * Sets a buy-item cell's content params to the owner's content width and a fixed 430dp height.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class BuyItemLayout(private val owner: HumanItemBuyCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val act = owner.act
        params.width = owner.getContentWidth()
        // At 480 dpi this is 3.0 × 430 = 1290 px.
        params.height = (act.resources.displayMetrics.densityDpi / 160.0f * 430.0f).toInt()
    }
}
