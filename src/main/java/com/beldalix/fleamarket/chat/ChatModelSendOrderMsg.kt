/*
 * Builds a trade-card message for an order, or reuses the one passed in. It mounts the message in
 * the chat session with the order attached, then sends it through the task-based send with the
 * order id as a task parameter.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentTradeCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * Sends an order (trade card) message to the chat session.
 *
 * 发送订单（交易卡片）消息到聊天会话。
 */
internal suspend fun ChatModel.sendOrderMsg(
    order: Order,
    msg: MessageDO?,
    act: AppCompatActivity
) {
    // The id joins bizOrderId, the fixed 1054 and the current milliseconds, e.g. order 77 at 5000
    // ms gives "77_1054_5000". It is used only when msg is null.
    val orderId = "${order.bizOrderId}_1054_${System.currentTimeMillis()}"

    val msgDO = msg ?: MessageDO().apply {
        appMsgId = orderId
        this.content = MessageContent().apply {
            contentType = MsgContentTypeEnum.TRADE_CARD.contentTypeCode
            this.tradeCard = MessageContentTradeCard().apply {
                this.title = order.title
                this.itemDesc = order.itemDesc
                this.itemTitle = order.itemTitle
                this.bizOrderId = order.bizOrderId
                this.description = order.description
                this.displayPrice = order.displayPrice
                this.buttonList = order.buttonList
            }
        }
    }
    val msgModel = GlobalMsgModel.mountMessage(act, msgDO, chatSessionId = this.chatSessionId)
    // The order is kept on the mounted cell under "_order_".
    msgModel.extras["_order_"] = order
    val taskParam = mapOf("bizOrderId" to order.bizOrderId.toString())
    // The same 1054 as in the id is passed as a Long, and bizOrderId is passed as a string
    // parameter.
    GlobalMsgModel.sendMessageWithTask(act, this.chatSessionId, msgDO, 1054L, taskParam, null)

}
