/*
 * Builds a plain text message and mounts it into the current session through
 * GlobalMsgModel.mountMessage. A null or non-numeric session id throws before anything is mounted.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendText() {
    // message object to fill and mount
    val msg = MessageDO()
    val contentJO = MessageContent().apply {
        contentType = MsgContentTypeEnum.TEXT.contentTypeCode
        text = MessageContentText().apply {
            text = "这是一条非常叼的测试消息，请不要轻易惹它，非常容易爆炸的"
        }
    }
    // No senderId is set, so the message keeps whatever value MessageDO starts with.
    msg.content = contentJO
    GlobalMsgModel.mountMessage(
        activity,
        msg,
        chatModel.sessionId.value!!.toLong()
    )
}
