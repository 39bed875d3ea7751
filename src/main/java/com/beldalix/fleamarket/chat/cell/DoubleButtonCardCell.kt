/*
 * Shows a card message with two buttons. The init block inflates the card layout, wraps it in a
 * view holder handed to the binder, and adds it to the content stub. bindCell then passes the
 * message's double-button card, when present, to the binder.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 卡片消息 Cell
 */
class DoubleButtonCardCell(context: AppCompatActivity) :
    HumanChatCell(context) {
    val holder = DoubleButtonCardBinder(cellEnv)

    init {
        val view = View.inflate(cellEnv.act, R.layout.layout_content_double_button_card_message, null)
        holder.viewHolder = CardViewHolder(holder, view)
        addToContentStub(view, CardButtonLayoutParams(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.doubleButtonCard?.let { card ->
            holder.bindDoubleButtonCard(model, card)
        }
    }
}
