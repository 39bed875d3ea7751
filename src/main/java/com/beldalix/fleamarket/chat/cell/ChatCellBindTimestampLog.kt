package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO

/**
 * Builds the log line only when invoked. A null timeDesc prints as "null".
 */
internal class ChatCellBindTimestampLog(
    private val cell: MessageCell,
    private val data: MessageDO,
    private val timeDesc: String?
) : () -> String {
    override fun invoke(): String {
        // hashCode tells cell instances apart, so one cell rebound to different messages can be
        // traced.
        return "cell:${cell.hashCode()} msg:${data.appMsgId} $timeDesc"
    }
}
