/*
 * Shows a message as markdown: the holder's view is left-aligned and vertically centered, added as
 * the cell's content with no layout, and given the message's markdown on each bind.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class MarkdownCell(actHolder: AppCompatActivity) : ChatCell(actHolder) {
    val holder = MarkdownContentHolder(cellEnv)
        .apply {
            markdownView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

    /**
     * Kotlin runs initializers in declaration order, so holder must stay declared above this block
     * or it is still null here.
     */
    init {
        addContent(holder.markdownView, null)
    }

    override fun bindCell(model: ChatModel, item: MessageCell, data: MessageDO) {
        super.bindCell(model, item, data)
        data.content?.markdown()?.let { holder.bindMarkdown(model, it) }
    }
}
