/*
 * Shows a location message: init adds the holder's view once, and each bind hands location()
 * content to bindLocation after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The location bubble of the person-to-person chat (ChatCellFactory). */
class HumanLocationCell(context: AppCompatActivity) : HumanChatCell(context) {
    /**
     * Built from cellEnv before init runs, because init adds holder.view to the content stub.
     */
    val holder = LocationContentHolder(cellEnv)

    init {
        addToContentStub(holder.view, null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.location()?.let { holder.bindLocation(model, it) }
    }
}
