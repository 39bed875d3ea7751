/*
 * Shows a markdown message: init adds the holder's markdownView once, and each bind passes
 * markdown() content to bindMarkdown after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The markdown bubble of the person-to-person chat (ChatCellFactory). */
class HumanMarkdownCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder = MarkdownContentHolder(cellEnv)

    init {
        addToContentStub(holder.markdownView, null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // A null content or markdown() result skips the call, leaving the previous text in place.
        data.content?.markdown()?.let { holder.bindMarkdown(model, it) }
    }
}
