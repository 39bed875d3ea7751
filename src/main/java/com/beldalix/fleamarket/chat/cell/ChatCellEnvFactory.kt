package com.beldalix.fleamarket.chat.cell

internal class ChatCellEnvFactory(
    private val chatCell: ChatCell
) : () -> CellInfoHostC {
    /**
     * Every call returns a new CellInfoHostC bound to this cell.
     */
    override fun invoke() = CellInfoHostC(chatCell)
}
