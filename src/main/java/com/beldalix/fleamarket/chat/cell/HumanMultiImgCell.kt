/*
 * A chat cell that shows several images in one message. It builds a MultiImageContentHolder and
 * places that holder's view in the content stub, using MultiImageLayout. On each bind, image
 * content is rebuilt from local multi-image handles when they exist, or taken from the message
 * itself. The result is then passed to the holder.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import app.util.CodeUtils
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class HumanMultiImgCell(context: AppCompatActivity) :
    HumanChatCell(context) {

    val holder = MultiImageContentHolder(cellEnv)
    /**
     * The width is computed once through MultiImageContentWidth on first access and is reused by
     * every later getContentWidth call.
     */
    private val cachedContentWidth: Int by lazy(MultiImageContentWidth(this))
    override fun getContentWidth(): Int = cachedContentWidth

    init {
        addToContentStub(
            holder.createContent(),
            MultiImageLayout(this)
        )
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // Each handle becomes an image whose url is the uri of its first sample, or null if it has
        // no samples, while the text still comes from the message. With no handles, the message's
        // own multi-image content is used unchanged.
        val contentCell = CodeUtils.getMultiImageHandles(cell)?.let {
            val multi = MessageContentMultiImage()
            multi.imageList = it.map {
                MessageContentImage().apply {
                     url = it.itemSamples.firstOrNull()?.uri?.toString()
                }
            }
            multi.text = data.content?.multiImage()?.text
            multi
        } ?: data.content?.multiImage()
        // If neither source gives content, bindContent is skipped and the holder keeps whatever it
        // showed before.
        contentCell?.let {
            holder.bindContent(model, it)
        }
    }
}
