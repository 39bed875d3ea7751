/*
 * Shows a message cell's time label when a time text is given and hides it otherwise, logging each
 * bind first.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.core.util.DebugLogger

internal class ChatCellBindTimestamp(
    private val chatCell: ChatCell,
    private val cell: MessageCell,
    private val data: MessageDO
) : (String?) -> Unit {
    override fun invoke(timeDesc: String?) {
        DebugLogger.log("IGF-Chat.bindTimestamp", false, ChatCellBindTimestampLog(cell, data, timeDesc))
        if (timeDesc != null && timeDesc.isNotEmpty()) {
            chatCell.timestamp.text = timeDesc
            chatCell.timestamp.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so a null or empty time takes no space in the cell.
            chatCell.timestamp.visibility = View.GONE
        }
    }
}
