/*
 * Marks a message cell as revoked by storing, in its status, an error result that wraps revoked
 * content.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.ErrorResult
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.RevokedMsgContent

/**
 * 将消息格子标记为错误态。
 */
internal fun markCellRevoked(cell: MessageCell) {
    cell.status.value = ErrorResult(RevokedMsgContent())
}
