package com.beldalix.fleamarket.chat.cell

/**
 * Debug text for layout logging; prints "recycled" when debugInfo is null.
 */
internal class ChatCellOnLayout1(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = cell.debugInfo.value ?: "recycled"

}
