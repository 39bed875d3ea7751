/*
 * Switches a message cell's status to a fresh session-opened event once and returns it; a cell
 * already in that state is left untouched.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.SessionEvent
import com.beldalix.boost.msg.SessionOpenedEvent

/**
 * 若 status 尚非 SessionOpenedEvent，则置为 SessionOpenedEvent 并返回新状态；否则返回 null。
 */
internal fun ensureSessionOpened(cell: MessageCell): SessionEvent? {
    if (cell.status.value is SessionOpenedEvent) return null
    cell.status.value = SessionOpenedEvent()
    return cell.status.value
}
