/*
 * Shows an event message. The holder's content view is added to the content stub once, and each
 * bind passes the message's event card to the holder.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 事件消息 Cell
 */
class EventCell(context: AppCompatActivity) :
    HumanChatCell(context) {
    val holder = EventContentHolder(cellEnv)

    init {
        addToContentStub(holder.createContent(), EventContentLayout(this))
    }

    /**
     * The parent's content width is computed on first use, then reused for every later call.
     */
    private val cachedContentWidth: Int by lazy { super.getContentWidth() }
    override fun getContentWidth(): Int = cachedContentWidth

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.eventCard()?.let { event ->
            holder.bindData(model, event)
        }
    }
}
