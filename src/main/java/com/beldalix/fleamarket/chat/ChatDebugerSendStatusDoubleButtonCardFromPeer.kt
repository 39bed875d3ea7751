/*
 * Assembles a double-button card holding one private status block per buyer, nests it in a
 * MessageContent tagged with the matching type code and then in a MessageDO, and mounts that into
 * the current session as sent by a fixed seller id.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentDoubleButtonCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendStatusDoubleButtonCardFromPeer() {

    var statusText = "Pending"
    val buyer1Id = 44001L
    val buyer2Id = 28001L
    val sellerId = 44002L

    val mdo = MessageDO()
    val content = MessageContent()
    content.contentType = MsgContentTypeEnum.DOUBLE_BUTTON_CARD.contentTypeCode
    val doubleButtonCard = MessageContentDoubleButtonCard()
    doubleButtonCard.title = "Welcome!"
    doubleButtonCard.description = "I am a student of the mathematics department at Berkeley and " +
            "hope to find some affordable options here."

    val userPrivateBlock1 = MessageContentDoubleButtonCard.UserPrivateBlock().apply {
        // The qualifier is needed because inside apply the local statusText shadows the block's
        // property, so a bare name would assign the local to itself.
        this.statusText = statusText
        visibleUserId = buyer1Id
    }

    val userPrivateBlock2 = MessageContentDoubleButtonCard.UserPrivateBlock().apply {
        this.statusText = statusText
        visibleUserId = buyer2Id
    }

    doubleButtonCard.userPrivateBlocks = listOf(userPrivateBlock1, userPrivateBlock2)

    content.doubleButtonCard = doubleButtonCard
    mdo.content = content

    mdo.senderId = sellerId
    // The sender is set before mounting, and sessionId.value must be non-null or !! throws.
    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())
}
