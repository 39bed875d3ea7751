/*
 * Sends an event-card message into this chat session. It uses the given message, or builds a card
 * from the event. It then mounts the message to get its cell, caches the event on that cell, and
 * sends.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentEvent
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 发送活动类型的消息
 * msg 为空时按 event 构建活动卡片消息。
 */
internal suspend fun ChatModel.sendEventMsgTask(msg: MessageDO?, act: AppCompatActivity, event: Event) {
    // A supplied msg is sent as is; the event fields only fill in a newly built card.
    val msgDO = msg ?: MessageDO().apply {
        content = MessageContent().apply {
            contentType = MsgContentTypeEnum.EVENT_CARD.contentTypeCode
            eventCard = MessageContentEvent().apply {
                eventId = event.id
                content = event.content
                eventTime = event.startTime
                location = event.location
                locationUrl = event.jumpUrl
            }
        }
    }
    (GlobalMsgModel.mountMessage(act, msgDO, chatSessionId) as MessageCell).messageCache.put("_event_", event)
    GlobalMsgModel.sendMessageSimple(act, msgDO, chatSessionId)
}
