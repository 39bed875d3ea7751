/*
 * Returns the cell's debug info, or "recycled" when null, plus " scene-2".
 */
package com.beldalix.fleamarket.chat.cell

internal class AttachedWindowLabel(
    private val chatCell: HumanChatCell,
) : () -> String {
    override fun invoke(): String {
        return (chatCell.debugInfo.value ?: "recycled") + " scene-2"
    }
}
