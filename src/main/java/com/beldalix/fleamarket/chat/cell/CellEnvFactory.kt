/*
 * Builds a new HumanCellEnv wrapping the given chat cell on each call.
 */
package com.beldalix.fleamarket.chat.cell

internal class CellEnvFactory(
    private val chatCell: HumanChatCell,
) : () -> HumanCellEnv {
    override fun invoke(): HumanCellEnv {
        return HumanCellEnv(chatCell)
    }
}
