/*
 * Displays an AI event card in a chat cell. The event holder's view is added once at construction,
 * and each bind runs the base binding first, then fills the holder only when the message carries
 * an event card.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class AIEventCell(context: AppCompatActivity) : ChatCell(context) {

    val holder = EventContentHolder(cellEnv)

    init {
        addContent(holder.createContent(), AIEventCellLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.eventCard()?.let { holder.bindData(model, it) }
    }

    /**
     * Computed on first read by AIEventCellContentWidth, then reused for the life of this cell.
     */
    override val contentWidth: Int by lazy(AIEventCellContentWidth(this))

    /**
     * Exposes the inherited width so that code outside this class can reach it.
     */
    internal fun superContentWidth() = super.contentWidth

}
