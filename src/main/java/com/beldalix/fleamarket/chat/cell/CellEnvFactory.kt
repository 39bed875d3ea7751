package com.beldalix.fleamarket.chat.cell

internal class CellEnvFactory(
    private val chatCell: HumanChatCell,
) : () -> CellInfoHostA {
    /**
     * Each invoke returns a new HumanCellEnv for the cell.
     */
    override fun invoke(): CellInfoHostA {
        return CellInfoHostA(chatCell)
    }
}
