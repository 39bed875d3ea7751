package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageDO

internal suspend fun ChatDebuger.sendTypedMessage() {
    val mdo: MessageDO = MessageDO()
    val content: MessageContent = MessageContent()
    //自定义一种内容类型
    content.contentType = 10010
    mdo.content = content
    activity.apply {
        // Throws NullPointerException before anything is mounted if the session id has no value yet.
        GlobalMsgModel.mountMessage(this@apply, mdo,chatModel.sessionId.value!!.toLong())
    }
}
