package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO

/**
 * Builds the log line only when invoked. A null str prints as "null".
 */
internal class ChatCellBindTimestampLog(
    private val cell: MessageCell,
    private val data: MessageDO,
    private val str: String?
) : () -> String {
    override fun invoke(): String {
        // hashCode tells cell instances apart, so one cell rebound to different messages can be
        // traced.
        return "cell:${cell.hashCode()} msg:${data.appMsgId} $str"
    }
}
