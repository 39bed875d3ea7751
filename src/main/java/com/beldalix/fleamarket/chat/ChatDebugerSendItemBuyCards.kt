/*
 * Builds one chat message whose content is a buy-card list of four hard-coded items and mounts it
 * into the current session as an extension of ChatDebuger, reading its activity and chatModel.
 * Each ItemBuyCard gets an image, a price, a title and a recommendation, and is appended to a
 * list. The list is then wrapped in MessageContentItemBuyCard, set on a MessageContent, and that
 * is set on a MessageDO before GlobalMsgModel.mountMessage receives it with the session id as a
 * Long.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemBuyCard
import com.beldalix.boost.msg.ItemImage
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemBuyCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

 suspend fun ChatDebuger.sendItemBuyCards() {
    val mdo: MessageDO = MessageDO()
    val content: MessageContent = MessageContent()
    // The type code comes from the ITEM_BUY_CARD enum entry so that it matches the itemBuyCard
    // payload attached at the end.
    content.contentType = MsgContentTypeEnum.ITEM_BUY_CARD.contentTypeCode
    // 宝贝信息
    val itemBuyCard: MessageContentItemBuyCard = MessageContentItemBuyCard()
    // Cards keep insertion order 1 to 4, and their images alternate between two URLs.
    val list: MutableList<ItemBuyCard> = ArrayList<ItemBuyCard>()
    val itemBuyCard1 = ItemBuyCard()
    val image1 = ItemImage()
    image1.absolutePictUrl= "https://img01.vgtime.com/game/cover/2020/12/15/201215093945523_u162815.jpg"
    itemBuyCard1.itemImage=image1

    val price1 = ItemPrice()
    // Kotlin does not read a dollar sign followed by a digit as a template, so this stays the
    // literal text "$979".
    price1.displayPrice ="$979"
    itemBuyCard1.itemPrice=price1

    itemBuyCard1.itemTitle ="这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."
    // The recommendation is the title concatenated three times, giving a long text for the card.
    itemBuyCard1.recommendation =("这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的.")

    list.add(itemBuyCard1)
    val itemBuyCard2 = ItemBuyCard()
    val image2 = ItemImage()
    image2.absolutePictUrl = "https://img.pconline.com.cn/images/upload/upc/tx/itbbs/2101/25/c1/251135935_1611532823091_mthumb.jpg"
    itemBuyCard2.itemImage=image2

    val price2 = ItemPrice()
    price2.displayPrice ="$979"
    itemBuyCard2.itemPrice=price2

    itemBuyCard2.itemTitle ="这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."
    itemBuyCard2.recommendation =("这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的.")

    list.add(itemBuyCard2)

    val itemBuyCard3 = ItemBuyCard()
    val image3 = ItemImage()
    image3.absolutePictUrl= "https://img01.vgtime.com/game/cover/2020/12/15/201215093945523_u162815.jpg"
    itemBuyCard3.itemImage=image3

    val price3 = ItemPrice()
    price3.displayPrice ="$979"
    itemBuyCard3.itemPrice=price3

    itemBuyCard3.itemTitle ="这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."
    itemBuyCard3.recommendation =("这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的.")

    list.add(itemBuyCard3)
    val itemBuyCard4 = ItemBuyCard()
    val image4 = ItemImage()
    image4.absolutePictUrl = "https://img.pconline.com.cn/images/upload/upc/tx/itbbs/2101/25/c1/251135935_1611532823091_mthumb.jpg"
    itemBuyCard4.itemImage=image4

    val price4 = ItemPrice()
    price4.displayPrice ="$979"
    itemBuyCard4.itemPrice=price4

    itemBuyCard4.itemTitle ="这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."
    itemBuyCard4.recommendation =("这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的."+
            "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的.")

    list.add(itemBuyCard4)
    // This assignment comes after all four adds, so the payload holds exactly four cards.
    itemBuyCard.itemBuyCardList = list
    content.itemBuyCard=(itemBuyCard)
    mdo.content = content
    // this@apply passes the activity itself; the !! throws NullPointerException if the session
    // id is unset, so nothing is mounted.
    activity.apply {
        GlobalMsgModel.mountMessage(this@apply, mdo,chatModel.sessionId.value!!.toLong())
    }
}
