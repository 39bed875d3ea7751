/*
 * Shows a plain text message: the holder's root is added to the content stub once, and each
 * bindCell passes the text content to the holder, skipping messages with no content or no text.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class TextCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder = TextContentHolder(cellEnv)
    /**
     * Each menu entry pairs a label with an action that receives the cell, the model and the
     * message.
     */
    override var contextMenuBuilder: ((BaseChatCell, ChatModel, MessageCell) -> List<Pair<String, (BaseChatCell, ChatModel, MessageCell) -> Unit>>)? = TextMenuBuilder

    init {
        val root = holder.root
        addToContentStub(root, TextLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        val content = data.content
        if (content == null) return
        val textContent = content.text() ?: return
        holder.bind(model, textContent)
    }
}
