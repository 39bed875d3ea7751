/*
 * Forwards a cleanup block to the chat cell's addCleanupCall.
 */
package com.beldalix.fleamarket.chat.cell

internal class CleanupRegistrar(
    private val chatCell: HumanChatCell,
) : (() -> Unit) -> Unit {
    override fun invoke(block: () -> Unit) {
        chatCell.addCleanupCall(block)
    }
}
