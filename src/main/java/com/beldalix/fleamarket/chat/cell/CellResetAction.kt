/*
 * Runs each registered cleanup call, then clears the list so none reruns.
 */
package com.beldalix.fleamarket.chat.cell

internal class CellResetAction(
    private val chatCell: HumanChatCell,
) : () -> Unit {
    override fun invoke() {
        for (release in chatCell.cleanupCalls) {
            release()
        }
        chatCell.cleanupCalls.clear()
    }
}
