/*
 * Builds the same double-button card as sendDoubleButtonCard, with per-user blocks for users 44001
 * and 28001, but sends it as user 44002, which matches neither block's visibleUserId. Content is
 * set on the message before the sender, and both are set before mountMessage receives it with the
 * current session id. The activity and chatModel come from the ChatDebuger receiver.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentDoubleButtonCard
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendDoubleButtonCardFromPeer() {
    // message object to fill and mount
    val msg = MessageDO()
    // apply returns the MessageContent it configured, so contentJO already holds both the type
    // code and the card when it is assigned to the message.
    val contentJO = MessageContent().apply {
        contentType = MsgContentTypeEnum.DOUBLE_BUTTON_CARD.contentTypeCode
        doubleButtonCard = MessageContentDoubleButtonCard().apply {
            title = "Welcome!"
            description =
                "I am a student of the mathematics department at Berkeley and hope to find some affordable options here."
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
    // 44002 differs from both 44001 and 28001 in the blocks above, unlike the 44001 sender in
    // sendDoubleButtonCard.
    msg.senderId = 44002L
    // A null or non-numeric session id throws here, so nothing is mounted.
    GlobalMsgModel.mountMessage(
        activity,
        msg,
        chatModel.sessionId.value!!.toLong()
    )
}
