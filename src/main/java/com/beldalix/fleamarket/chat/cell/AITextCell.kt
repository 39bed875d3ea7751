/*
 * Shows an AI text message: a TextContentHolder is built with this cell's CellInfo and added under
 * the cell through AITextCellLayout, and each bind passes the message text to it.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class AITextCell(actHolder: AppCompatActivity) : ChatCell(actHolder) {
    val holder = TextContentHolder(cellEnv)
        .apply {
            addContent(
                root,
                AITextCellLayout(this@AITextCell)
            )
        }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // Messages without content or text are skipped, and the holder keeps whatever it showed
        // before.
        data.content?.text()?.let {
            holder.bind(model, it)
        }
    }
}
