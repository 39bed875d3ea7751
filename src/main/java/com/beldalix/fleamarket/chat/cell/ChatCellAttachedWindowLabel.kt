/*
 * Labels the attached window with the cell's debug text plus " scene-1", using "recycled" when
 * unset.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellAttachedWindowLabel(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = (cell.debugInfo.value ?: "recycled") + " scene-1"

}
