/*
 * Binds a timestamp string to the chat cell's timestamp view, first passing a
 * BindTimestampLogMessage builder to DebugLogger. It then shows the text or hides the view.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.core.util.DebugLogger

internal class BindTimestampHandler(
    private val chatCell: HumanChatCell,
    private val cell: MessageCell,
    private val data: MessageDO,
) : (String?) -> Unit {
    override fun invoke(timeDesc: String?) {
        DebugLogger.log(
            "IGF-Chat.bindTimestamp", false,
            BindTimestampLogMessage(cell, data, timeDesc)
        )
        // Null and empty both count as absent. GONE rather than INVISIBLE, so the hidden timestamp
        // takes no layout space.
        if (timeDesc.isNullOrEmpty().not()) {
            chatCell.timestamp.text = timeDesc
            chatCell.timestamp.visibility = View.VISIBLE
        } else {
            chatCell.timestamp.visibility = View.GONE
        }
    }
}
