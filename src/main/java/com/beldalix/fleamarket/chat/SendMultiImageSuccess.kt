/*
 * Marks a multi-image send as going ahead with a new SessionOpenedEvent, as the single-image send
 * does.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.SessionOpenedEvent

/**
 * 发送多图时将消息状态置为 SessionOpenedEvent
 */
suspend fun MessageCell.sendMultiImageSuccess() {
    status.setValue(
        SessionOpenedEvent()
    )
}
