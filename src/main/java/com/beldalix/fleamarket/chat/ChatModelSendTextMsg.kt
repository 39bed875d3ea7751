/*
 * Wraps the given string in a new text message and sends it to this chat's session through the
 * simple send, without mounting a cell first.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * Sends a text message to the chat session.
 *
 * 发送文本消息到聊天会话。
 */
internal suspend fun ChatModel.sendTextMsg(act: AppCompatActivity, content: String) {
    // A new message is built on every call. No appMsgId is set here, and no existing message can
    // be passed in.
    val msgDO = MessageDO(). also {
        it.content = MessageContent().also {msgContent ->
            msgContent.contentType = MsgContentTypeEnum.TEXT.contentTypeCode
            msgContent.text = MessageContentText().also { text -> text.text = content}
        }
    }
    GlobalMsgModel.sendMessageSimple(act, msgDO, chatSessionId = this.chatSessionId)
}
