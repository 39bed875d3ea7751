/*
 * Gives the multi-image cell's content width as the screen width in pixels less 144dp, so a 1080
 * px screen at 480 dpi gives 1080 − 432 = 648.
 */
package com.beldalix.fleamarket.chat.cell

// Screen width minus 144dp.
internal class MultiImageContentWidth(private val owner: HumanMultiImgCell) : () -> Int {
    override fun invoke(): Int {
        val context = owner.act
        return context.resources.displayMetrics.widthPixels - (context.resources.displayMetrics.densityDpi / 160.0f * 144.0f).toInt()
    }
}
