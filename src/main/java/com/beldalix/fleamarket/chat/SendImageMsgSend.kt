/*
 * Replaces a message's content with image content read from the upload handle's sample, logs it
 * lazily, and sends it into this chat session.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.core.util.DebugLogger

/**
 * 用上传结果填充图片消息内容后发送
 */
internal suspend fun ChatModel.sendImageMsgSend(
    msgDO: MessageDO,
    act: AppCompatActivity,
    handle: ProcessHandle
) {
    msgDO.content = MessageContent().apply {
        contentType = MsgContentTypeEnum.IMAGE.contentTypeCode
        image = MessageContentImage().apply {
            type = 0
            // Each !! throws NullPointerException when the handle has no itemSample, so this must
            // run only after the upload produced one.
            width = handle.itemSample?.width!!
            height = handle.itemSample?.height!!
            url = handle.itemSample?.format!!
        }
    }
    // The text is wrapped in GoSendMessage, so it is not built here.
    DebugLogger.log("ChatModel.sendImageMsg", false, info = GoSendMessage(msgDO))
    GlobalMsgModel.sendMessageSimple(act, msgDO, chatSessionId)
}
