/*
 * Returns the cell's debug text for reset logging; throws NullPointerException when it is null.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellResetLogText(private val cell: ChatCell) : () -> String {
    override fun invoke(): String {
        return cell.debugInfo.value!!
    }
}
