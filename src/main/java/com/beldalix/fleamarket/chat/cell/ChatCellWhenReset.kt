/*
 * Registers the given block as a cleanup call on the chat cell.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellWhenReset(
    private val chatCell: ChatCell
) : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        chatCell.addCleanupCall(it)
    }
}
