/*
 * Supplies the cell's debug text for layout logging, or "recycled" when unset.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellLayoutLogText(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = cell.debugInfo.value ?: "recycled"

}
