package com.beldalix.fleamarket.chat.cell

internal class AiTradeContentWidth(private val cell: AiTradeCell) : () -> Int {
    override fun invoke(): Int {
        // cell width minus 24dp converted to pixels
        return cell.cellWidth - (cell.act.resources.displayMetrics.densityDpi.toFloat() / 160 * 24f).toInt()
    }
}
