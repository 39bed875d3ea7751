/*
 * Builds the same fixed item-card message as sendItemCard and mounts it into the current session.
 * Only after that does it write a sender id onto the message object. It is a suspend extension on
 * ChatDebuger that uses the receiver's chatModel and activity.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 发送一条商品卡片消息，发送后再设置发送者ID
 * */
internal suspend fun ChatDebuger.sendItemCardWithSender() {
    val mdo = MessageDO()
    val content = MessageContent()

    content.contentType = MsgContentTypeEnum.ITEM_CARD.contentTypeCode
    val card = MessageContentItemCard()
    card.itemId = 10001L
    card.itemMainPic = "https://img01.vgtime.com/game/cover/2020/12/15/201215093945523_u162815.jpg"
    card.itemDesc =
        "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的"
    val itemPrice = ItemPrice()
    itemPrice.displayPrice = "$9879"
    card.itemPrice = itemPrice
    card.conditionStatus = "9成新"
    content.itemCard = card
    mdo.content = content
    // The !! throws when the session id is unset, before anything is mounted.
    val sessionId = chatModel.sessionId.value!!.toLong()
    GlobalMsgModel.mountMessage(activity, mdo, sessionId)

    // This runs after mountMessage returns, so the mount call itself sees no sender id from this
    // function.
    mdo.senderId = 97907098098L
}
