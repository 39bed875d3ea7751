/*
 * Reduces the item cell's inherited content width by 24 dp, converted to whole pixels.
 */
package com.beldalix.fleamarket.chat.cell

internal class AIItemCellContentWidth(
    private val cell: AIItemCell
) : () -> Int {
    override fun invoke(): Int {
        return cell.superContentWidth() - (24f * cell.act.resources.displayMetrics.run { densityDpi / 160f }).toInt()
    }
}
