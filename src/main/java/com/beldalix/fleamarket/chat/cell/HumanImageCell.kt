/*
 * Shows an image message: init adds the holder's center-cropped view once, and each bind passes
 * the image content to the holder after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The image bubble of the person-to-person chat (ChatCellFactory). */
class HumanImageCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder = ImageContentHolder(cellEnv)

    init {
        addToContentStub(holder.cropCenter(), null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // A null content or image() result skips the holder, which keeps whatever it last showed.
        data.content?.image()?.let { holder.bindContent(model, it) }
    }
}
