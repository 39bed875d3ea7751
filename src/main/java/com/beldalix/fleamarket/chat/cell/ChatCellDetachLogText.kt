/*
 * Supplies the cell's debug text for detach logging, or "recycled" when unset.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellDetachLogText(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = cell.debugInfo.value ?: "recycled"

}
