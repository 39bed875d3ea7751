/*
 * Runs each stored cleanup call in list order, then empties the list so none runs twice.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellCleanupRunner(private val chatCell: ChatCell) : () -> Unit {
    override fun invoke() {
        chatCell.cleanupCalls.apply {
            forEach { it() }
            clear()
        }
    }
}
