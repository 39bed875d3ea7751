/*
 * Copies a chat message's text to the system clipboard as plain text, and leaves the clipboard
 * unchanged when the message has no text.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.ClipData
import android.content.ClipboardManager
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

internal class CopyTextAction(private val c: BaseChatCell) : (BaseChatCell, ChatModel, MessageCell) -> Unit {
    override fun invoke(cell: BaseChatCell, model: ChatModel, message: MessageCell) {
        val mdo = message.messages.value as MessageDO?
        val text = mdo?.content?.text()?.text
        if (text != null) {
            // "clipboard" is the system service name that returns the ClipboardManager.
            val clipboard = c.context.getSystemService("clipboard") as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("igf-chat-text", text))
        }
    }
}
