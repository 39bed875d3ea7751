package com.beldalix.fleamarket.chat.cell

internal class ChatCellEnvFactory(
    private val chatCell: ChatCell
) : () -> ChatCellEnv {
    /**
     * Every call returns a new ChatCellEnv bound to this cell.
     */
    override fun invoke() = ChatCellEnv(chatCell)
}
