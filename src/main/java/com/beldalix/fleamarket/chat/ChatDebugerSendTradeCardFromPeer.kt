/*
 * Builds the same fixed trade card as the account-based variant, mounts it into the current
 * session, and then gives it a hard-coded peer sender id.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentTradeCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.msg.TradeButton

suspend fun ChatDebuger.sendTradeCardFromPeer() {

    val mdo = MessageDO()
    val content = MessageContent()
    content.contentType = MsgContentTypeEnum.TRADE_CARD.contentTypeCode
    val tradeCard = MessageContentTradeCard()
    // The order id, title, picture, price and texts are fixed test values shared with
    // sendTradeCard.
    tradeCard.bizOrderId = 1133
    tradeCard.title = "#{title:交易成功}"
    tradeCard.itemMainPic = "https://img0.baidu.com/it/u=372505942,2237781282&fm=253&fmt=auto&app=138&f=JPEG"

    val price = ItemPrice()
    price.displayPrice = "$979"
    tradeCard.itemPrice = price

    tradeCard.itemDesc = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."
    tradeCard.description = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."

    val button = TradeButton()
    button.title = "#{confirm:确认}"

    tradeCard.buttonList = listOf(button)

    content.tradeCard = tradeCard
    mdo.content = content

    // sessionId.value must be non-null here, or !! throws NullPointerException.
    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())

    // This is a fixed Long, so unlike sendTradeCard there is no account lookup or string parsing.
    val senderId = 97907098098L

    // the sender is only set after the message has been mounted
    mdo.senderId = senderId
}
