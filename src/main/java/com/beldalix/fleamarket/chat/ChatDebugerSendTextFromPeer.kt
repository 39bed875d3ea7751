package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendTextFromPeer(result: Any?): Unit {
    // region # 文字消息
    val mdo = MessageDO()
    val mc = MessageContent().also { mc ->
        mc.contentType = MsgContentTypeEnum.TEXT.contentTypeCode

        mc.text = MessageContentText().also { mct ->
            mct.text = "这是一条非常叼的测试消息，请不要轻易惹它，非常容易爆炸的"
        }
    }
    mdo.content = mc

    // The !! throws NullPointerException when the session id is null. The content is assigned
    // before this call.
    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())
    mdo.senderId = 97907098098
    // endregion
}
