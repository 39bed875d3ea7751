package com.beldalix.fleamarket.chat.cell

/**
 * Debug text for detach logging; prints "recycled" when debugInfo is null.
 */
internal class ChatCellOnDetachedFromWindow1(private val cell: ChatCell) : () -> String {

    override fun invoke(): String = cell.debugInfo.value ?: "recycled"

}
