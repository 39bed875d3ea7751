/*
 * Builds an item-publish-card chat message from fixed test data and mounts it into the current
 * chat session through GlobalMsgModel. The data covers a category, a title, one image, a
 * description, prices and three property values. Each nested object is created and filled, then
 * attached to its parent. The card goes into the content and the content onto the message before
 * mountMessage runs, so the message is complete when it is mounted.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemImage
import com.beldalix.boost.msg.ItemPVPair
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemPublishCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 发送一条测试宝贝发布卡片消息
 * */
internal suspend fun ChatDebuger.sendPublishCard() {
    val mdo = MessageDO()
    val content = MessageContent()
    // The type code selects the publish card, which matches the itemPublishCard field set below.
    content.contentType = MsgContentTypeEnum.ITEM_PUBLISH_CARD.contentTypeCode

    val card = MessageContentItemPublishCard()
    card.cateName = "游戏装备"
    card.title = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它"

    // The image list holds a single entry, with only its absolute URL set.
    val imageInfos = mutableListOf<ItemImage>()
    val imageInfo = ItemImage()
    imageInfo.absolutePictUrl = "https://img01.vgtime.com/game/cover/2020/12/15/201215093945523_u162815.jpg"
    imageInfos.add(imageInfo)
    card.imageInfos = imageInfos

    card.description = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的"

    val minPrice = ItemPrice()
    minPrice.displayPrice = "$9709"
    card.itemPrice = minPrice

    val maxPrice = ItemPrice()
    maxPrice.displayPrice = "$97"
    card.suggestMinPrice = maxPrice

    val avgPrice = ItemPrice()
    avgPrice.displayPrice = "$19087"
    card.suggestMinPrice = avgPrice

    // Each pair sets only valueText, and the three pairs keep their insertion order.
    val itemPVPairs = mutableListOf<ItemPVPair>()
    val itemPVPair1 = ItemPVPair()
    itemPVPair1.valueText = "9成新"
    itemPVPairs.add(itemPVPair1)
    val itemPVPair2 = ItemPVPair()
    itemPVPair2.valueText = "logitech"
    itemPVPairs.add(itemPVPair2)
    val itemPVPair3 = ItemPVPair()
    itemPVPair3.valueText = "G903"
    itemPVPairs.add(itemPVPair3)
    card.itemPVPairs = itemPVPairs
    content.itemPublishCard = card
    mdo.content = content
    // The !! throws if no session id is set, so nothing is mounted in that case.
    val sessionId = chatModel.sessionId.value!!.toLong()
    GlobalMsgModel.mountMessage(activity, mdo, sessionId)
}
