/*
 * Formats a debug line from the cell's hash code, the message's appMsgId and timeDesc; a null
 * timeDesc prints as "null".
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO

internal class BindTimestampLogMessage(
    private val cell: MessageCell,
    private val data: MessageDO,
    private val timeDesc: String?,
) : () -> String {
    override fun invoke(): String {
        return "cell:${cell.hashCode()} msg:${data.appMsgId} $timeDesc"
    }
}
