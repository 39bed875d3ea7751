/*
 * Lets a multi-image cell's content wrap both dimensions, with a 12dp margin on all four sides.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal class MultiImageLayout(private val owner: HumanMultiImgCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // Screen density is read through the owner's cellEnv.
        val context = owner.cellEnv.act
        // At 480 dpi this is 3 × 12 = 36 px.
        val margin = (context.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
