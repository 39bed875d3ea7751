/*
 * Pairs a cell's CellInfo with a card view holder, which stays null until assigned.
 */
package com.beldalix.fleamarket.chat.cell

class SingleButtonCardHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    var cardHolder: SingleButtonCardViewHolder? = null
}
