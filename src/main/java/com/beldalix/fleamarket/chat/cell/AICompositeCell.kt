/*
 * Chat cell for composite messages: a MessageContentListCell container sits start-aligned in the
 * bubble, and each bind runs the ChatCell timestamp binding before passing the composite content
 * to it.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class AICompositeCell(context: AppCompatActivity) : ChatCell(context = context) {

    val holder = MessageContentListCell(cellEnv = cellEnv)

    init {
        addContent(holder.container) {
            gravity = Gravity.START
        }
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)

        // Without content or a composite part, the list keeps its earlier binding.
        data.content?.let { content ->
            content.composite()?.let {
                holder.bindContents(model, it)
            }
        }
    }
}
