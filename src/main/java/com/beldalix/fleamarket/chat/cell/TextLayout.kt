/*
 * Places a text cell in its FrameLayout parent with density-scaled margins: 12dp at start and end,
 * and 8dp at top and bottom.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class TextLayout(private val owner: TextCell) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        val context = owner.act
        // Centres the text both ways. Width and height keep their incoming values.
        params.gravity = Gravity.CENTER
        // Start and end margins follow right-to-left layouts. At 160 dpi the factor is 1, which
        // gives 12 px.
        val margin = (context.resources.displayMetrics.densityDpi / 160.0f * 12.0f).toInt()
        params.marginStart = margin
        params.marginEnd = margin
        val vertical = (context.resources.displayMetrics.densityDpi / 160.0f * 8.0f).toInt()
        params.topMargin = vertical
        params.bottomMargin = vertical
    }
}
