/*
 * Chat cell for the item publish card. The holder inflates its view once in init, and each bind
 * passes the message's publish card, when there is one, to the holder with the chat model.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class AIItemPublishCell(context: AppCompatActivity) : ChatCell(context) {

    val holder = ItemPublishContentHolder(cellEnv)

    /**
     * 执行初始化
     */
    init {
        addContent(holder.createView(), AIItemPublishCellLayout)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.itemPublishCard()?.let {
            holder.bindContent(model, it)
        }
    }
}
