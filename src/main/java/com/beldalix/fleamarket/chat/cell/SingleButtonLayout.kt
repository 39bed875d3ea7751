/*
 * Centres a single-button card in its parent, with 12dp margins at start and end and 8dp margins
 * above and below. Width and height keep the values they come with.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class SingleButtonLayout(private val owner: SingleButtonCardCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val context = owner.act
        params.gravity = Gravity.CENTER
        val margin = (context.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        // At 480 dpi the margins are 36 px at the sides and 24 px vertically.
        val vertical = (context.resources.displayMetrics.densityDpi / 160.0f * 8.0f).toInt()
        params.topMargin = vertical
        params.bottomMargin = vertical
    }
}
