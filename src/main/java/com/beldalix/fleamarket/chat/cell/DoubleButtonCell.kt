/*
 * Chat cell showing a two-button card: the double_button_card view is inflated once, wired to the
 * binder through a CardViewHolder, and added with DoubleButtonCellLayout params; each bind
 * forwards the doubleButtonCard content, if present.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

class DoubleButtonCell(context: AppCompatActivity) : ChatCell(context = context) {

    val holder = DoubleButtonCardBinder(cellEnv)

    init {

        // Inflated without a parent so addContent supplies its layout params.
        val contentView = inflate(cellEnv.act, R.layout.double_button_card, null)
        holder.viewHolder = CardViewHolder(holder, contentView)
        addContent(contentView, DoubleButtonCellLayout(this))

    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)

        data.content?.let { content ->
            content.doubleButtonCard?.let {
                holder.bindDoubleButtonCard(model, it)
            }
        }
    }
}
