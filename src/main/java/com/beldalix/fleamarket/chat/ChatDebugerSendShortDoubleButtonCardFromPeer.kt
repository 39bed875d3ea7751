package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentDoubleButtonCard
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * Same card as sendDoubleButtonCard, but with a short description and sender 44002, which matches neither
 * block's visibleUserId.
 */
suspend fun ChatDebuger.sendShortDoubleButtonCardFromPeer() {
    // message object to fill and mount
    val msg = MessageDO()
    val contentJO = MessageContent().apply {
        contentType = MsgContentTypeEnum.DOUBLE_BUTTON_CARD.contentTypeCode
        doubleButtonCard = MessageContentDoubleButtonCard().apply {
            title = "Welcome!"
            description =
                "测试短文本"
            // Two blocks, each with a different visibleUserId (44001 and 28001).
            userPrivateBlocks = listOf(
                MessageContentDoubleButtonCard.UserPrivateBlock().apply {
                    leftButtonText = "Disapprove"
                    leftButtonUrl = "https://www.baidu.com/"
                    rightButtonText = "Approve"
                    rightButtonUrl = "https://www.taobao.com/"
                    statusText = "Pending"
                    visibleUserId = 44001L
                },
                MessageContentDoubleButtonCard.UserPrivateBlock().apply {
                    leftButtonText = "Disapprove"
                    leftButtonUrl = "https://www.baidu.com/"
                    rightButtonText = "Approve"
                    rightButtonUrl = "https://www.taobao.com/"
                    statusText = "Pending"
                    visibleUserId = 28001L
                }
            )
        }
    }
    msg.content = contentJO
    msg.senderId = 44002L
    // Throws if the session id is null or is not a decimal number that fits in
    // a Long.
    GlobalMsgModel.mountMessage(
        activity,
        msg,
        chatModel.sessionId.value!!.toLong()
    )
}
