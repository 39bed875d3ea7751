/*
 * Shows a set of images with optional text. The holder builds its content view, which is added
 * under the cell through MultiImageCellLayout. On bind, image handles read from the MessageCell
 * take priority over the message's own multi-image content.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel
import app.util.CodeUtils

class MultiImageCell(actHolder: AppCompatActivity) : ChatCell(actHolder) {
    override val contentWidth: Int by lazy(MultiImageCellContentWidth(this))

    val holder = MultiImageContentHolder(cellEnv)
        .also { holder ->
            val view = holder.createContent()
            addContent(view, MultiImageCellLayout(this))
        }

    override fun bindCell(model: ChatModel, item: MessageCell, data: MessageDO) {
        super.bindCell(model, item, data)
        // Each handle becomes one image whose url comes from its first item sample, or is null
        // when it has none. The text still comes from the message content.
        val multiData = CodeUtils.getMultiImageHandles(item)?.let {
            MessageContentMultiImage().apply {
                this.imageList = it.map { handle ->
                    MessageContentImage().apply { url = handle.itemSamples.firstOrNull()?.uri?.toString() }
                }

                this.text = data.content?.multiImage()?.text
            }
        } ?: data.content?.multiImage()

        multiData?.let { holder.bindContent(model, it) }
    }
}
