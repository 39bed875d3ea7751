/*
 * Mounts two tip messages into the current chat session, each a MessageContent of the tip type
 * wrapped in a MessageDO with no sender set.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentTip
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendTips() {

    // The run block scopes the first message's locals, so the second tip can reuse the names
    // content and tip.
    run {
        val msgDO = MessageDO()
        val content = MessageContent()
        content.contentType = MsgContentTypeEnum.TIP.contentTypeCode
        val tip = MessageContentTip()
        tip.text = "#{title:交易成功}"
        tip.tipUrl = "beldalix://itemDetail?id=89790"
        content.tip = tip
        msgDO.content = content
        GlobalMsgModel.mountMessage(activity, msgDO, chatModel.sessionId.value!!.toLong())
    }

    val msgDO1 = MessageDO()
    val content = MessageContent()
    content.contentType = MsgContentTypeEnum.TIP.contentTypeCode
    val tip = MessageContentTip()
    tip.text = "#{title:交易成功}:I am a student of the mathematics department at Berkeley and " +
            "hope to find some affordable options here."
    tip.tipUrl = "beldalix://itemDetail?id=8997"
    content.tip = tip
    msgDO1.content = content
    // This is mounted after the first tip, and sessionId.value must be non-null here or !! throws.
    GlobalMsgModel.mountMessage(activity, msgDO1, chatModel.sessionId.value!!.toLong())
}
