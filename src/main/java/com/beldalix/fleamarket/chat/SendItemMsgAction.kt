/*
 * Sends a goods card message. Unless a message is passed in, it copies the goods fields into an
 * item-card body. It then mounts the message in the chat session, caches the goods on the cell,
 * and sends it with task code 1056 and the item id as a parameter.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 发送物品卡片消息
 */
suspend fun ChatModel.sendItemMsgAction(
    goods: Goods,
    msg: MessageDO?,
    act: AppCompatActivity,
) {

    // 生成消息 ID
    val msgId = goods.id + "_1056_" + System.currentTimeMillis()

    // 先创建消息体对象
    val mdo = msg ?: MessageDO().apply {
        sessionId = chatSessionId

        // The id joins the goods id, "_1056_" and the millisecond clock: id 42 at 5000 ms gives
        // 42_1056_5000, and a null goods id gives null_1056_5000.
        appMsgId = msgId

        content = MessageContent().apply {
            contentType = MsgContentTypeEnum.ITEM_CARD.contentTypeCode
            itemCard = MessageContentItemCard().apply {
                // A null id stays null, and a non-numeric id makes toLong throw.
                itemId = goods.id?.toLong()
                itemTitle = goods.title
                itemDesc = goods.desc
                itemPrice = ItemPrice().apply {
                    displayPrice = goods.displayCurrentPrice
                }
                noPrice = goods.noPrice
                free = goods.free
                itemType = goods.itemType
                conditionStatus = goods.condition
                itemMainPic = goods.mainPic
                userId = goods.userId?.toLong()
                canBuy = goods.supportTrade
                // Only freeShipping == true gives the free-shipping text. Otherwise a non-empty
                // price gives the shipping label, a space and the price, such as "<label> 5.00",
                // and an empty or null price gives null.
                displayShipPrice = if (goods.freeShipping == true) {
                    act.getString(R.string.fish_b_go_shopping)
                } else {
                    if (!goods.displayShipPrice.isNullOrEmpty()) "${act.getString(R.string.fish_fp_add_address_shipping)} ${goods.displayShipPrice}"
                    else null
                }
            }
        }
    }

    // 挂载消息并缓存商品
    val cell = GlobalMsgModel.mountMessage(act, mdo, chatSessionId)
    cell.messageCache["_goods_"] = goods

    // 带任务发送消息
    GlobalMsgModel.sendMessageWithTask(act, chatSessionId, mdo, 1056L,
        mapOf(Pair("itemId", goods.id.toString())), null)
}
