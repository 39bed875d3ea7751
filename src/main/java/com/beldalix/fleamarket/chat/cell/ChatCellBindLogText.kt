/*
 * Returns the cell's debug text for bind logging; throws NullPointerException when it is null.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellBindLogText(private val cell: ChatCell) : () -> String {
    override fun invoke(): String {
        return cell.debugInfo.value!!
    }
}
