/*
 * Supplies the cell's debug text for attach logging, or "recycled" when unset.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellAttachLogText(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = cell.debugInfo.value ?: "recycled"

}
