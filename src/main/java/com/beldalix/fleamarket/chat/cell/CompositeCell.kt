/*
 * Shows a composite message. A content-list holder is placed in the content stub once at
 * construction, and each bindCell passes the message's composite content to it; messages without
 * composite content leave the list untouched.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 混合消息 Cell
 */
class CompositeCell(context: AppCompatActivity) :
    HumanChatCell(context) {
    val holder = MessageContentListCell(cellEnv)

    init {
        addToContentStub(holder.container, CompositeContentLayout)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.composite()?.let { composite ->
            holder.bindContents(model, composite)
        }
    }
}
