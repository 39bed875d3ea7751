/*
 * Builds a double-button card whose two per-user blocks set only statusText and visibleUserId,
 * with no button texts or URLs, and mounts it for the current session as user 44001. Apart from
 * these blocks, it matches sendDoubleButtonCard in title, description, type code and sender.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentDoubleButtonCard
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendStatusDoubleButtonCard() {
    // message object to fill and mount
    val msg = MessageDO()
    val contentJO = MessageContent().apply {
        contentType = MsgContentTypeEnum.DOUBLE_BUTTON_CARD.contentTypeCode
        doubleButtonCard = MessageContentDoubleButtonCard().apply {
            title = "Welcome!"
            description =
                "I am a student of the mathematics department at Berkeley and hope to find some affordable options here."
            userPrivateBlocks = listOf(
                MessageContentDoubleButtonCard.UserPrivateBlock().apply {

                    // The button text and URL fields keep whatever initial values the block starts
                    // with.
                    statusText = "Pending"
                    visibleUserId = 44001L
                },
                MessageContentDoubleButtonCard.UserPrivateBlock().apply {

                    statusText = "Pending"
                    visibleUserId = 28001L
                }
            )
        }
    }
    msg.content = contentJO
    // Same as the first block's visibleUserId.
    msg.senderId = 44001L
    // Throws if the session id is null or is not numeric.
    GlobalMsgModel.mountMessage(
        activity,
        msg,
        chatModel.sessionId.value!!.toLong()
    )
}
