/*
 * Sizes an item cell's content to the owner's content width, wraps its height, and sets an equal
 * 12dp margin on every side.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class ItemContentLayout(private val owner: HumanItemCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val context = owner.act
        params.width = owner.getContentWidth()
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // At 320 dpi this is 2 × 12 = 24 px.
        val margin = (context.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
