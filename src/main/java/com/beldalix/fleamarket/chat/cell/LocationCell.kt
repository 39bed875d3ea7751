/*
 * Chat cell for a location message. The holder's lazily inflated view is added at construction,
 * and each bind passes the message's location content, when there is one, to the holder.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 位置卡片
 *
 */
class LocationCell(context: AppCompatActivity) : ChatCell(context) {

    val holder = LocationContentHolder(cellEnv)

    /**
     * 执行初始化
     */
    init {
        addContent(holder.view, null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.location()?.let { location ->
            holder.bindLocation(model, location)
        }
    }
}
