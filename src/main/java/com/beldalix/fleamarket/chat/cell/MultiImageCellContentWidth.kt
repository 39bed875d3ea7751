/*
 * Computes the width left for images: screen width in pixels less 96 dp, so at 480 dpi this is
 * 1080 − 288.
 */
package com.beldalix.fleamarket.chat.cell

internal class MultiImageCellContentWidth(
    private val cell: MultiImageCell
) : () -> Int {
    override fun invoke(): Int {
        return cell.act.resources.displayMetrics.widthPixels - (96f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
    }
}
