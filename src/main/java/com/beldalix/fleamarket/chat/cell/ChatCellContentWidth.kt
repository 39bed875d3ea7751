/*
 * Returns the screen width in pixels minus 72 dp, so at 480 dpi this is 1080 − 216.
 */
package com.beldalix.fleamarket.chat.cell

internal class ChatCellContentWidth(
    private val chatCell: ChatCell
) : () -> Int {
    override fun invoke(): Int {
        return chatCell.act.resources.displayMetrics.widthPixels - (72f * (chatCell.act.resources.displayMetrics.densityDpi/160f)).toInt()
    }
}
