/*
 * Displays an image message in a chat cell, using a center-cropped image holder that is added once
 * at construction. Each bind runs the base binding first, then picks the image to show.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel
import app.util.CodeUtils

class AIImgCell(context: AppCompatActivity) : ChatCell(context) {

    val holder = ImageContentHolder(cellEnv)

    init {
        addContent(holder.cropCenter(), AIImgCellLayout)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // Uses the first sample from the cell's single-image handle, with a missing width or
        // height set to 0. If there is no handle or it has no samples, it uses the message's own
        // image content. If neither exists, the holder is not bound.
        val content = CodeUtils.getSingleImageHandle(cell)
            ?.itemSamples
            ?.firstOrNull()
            ?.let {
                MessageContentImage().apply {
                    url = it.uri.toString()
                    width = it.width ?: 0
                    height = it.height ?: 0
                }
            } ?: data.content?.image()
        content?.let { holder.bindContent(model, it) }
    }

}
