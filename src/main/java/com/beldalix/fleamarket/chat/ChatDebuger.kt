package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.a
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemImage
import com.beldalix.boost.msg.ItemPVPair
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemPublishCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/** 调试用聊天数据 */
class ChatDebuger(private val activity: AppCompatActivity, private val chatModel: ChatModel) {
    /**
     * Read on every access; throws if uidText is null or not a decimal long.
     */
    private val uid get() = chatModel.uidText.value!!.toLong()

    /** 构造一条宝贝发布卡片消息并挂载 */
    suspend fun onInput9(result: Any?) {
        val mdo: MessageDO = a.f(result)
        // Replaces any content already on mdo with a fixed publish card.
        mdo.content = MessageContent().apply {
            // Type code chosen to match the itemPublishCard field set below.
            contentType = MsgContentTypeEnum.ITEM_PUBLISH_CARD.contentTypeCode
            itemPublishCard = MessageContentItemPublishCard().apply {
                cateName = "游戏装备"
                title = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它"
                imageInfos = mutableListOf(
                    ItemImage().apply {
                        absolutePictUrl = "https://img01.vgtime.com/game/cover/2020/12/15/201215093945523_u162815.jpg"
                    }
                )
                description = "这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的。这是一个非常叼的测试宝贝，请不要轻易惹它，非常容易爆炸的"
                itemPrice = ItemPrice().apply {
                    // A $ before a digit is no Kotlin template, so the text keeps the dollar sign.
                    displayPrice = "$9709"
                }
                suggestMinPrice = ItemPrice().apply {
                    displayPrice = "$97"
                }
                suggestMaxPrice = ItemPrice().apply {
                    displayPrice = "$19087"
                }
                itemPVPairs = mutableListOf(
                    ItemPVPair().apply {
                        valueText = "9成新"
                    },
                    ItemPVPair().apply {
                        valueText = "logitech"
                    },
                    ItemPVPair().apply {
                        valueText = "G903"
                    }
                )
            }
        }
        GlobalMsgModel.mountMessage(activity, mdo, uid)
        // Assigned only after mountMessage returns, so that call sees the senderId mdo had before.
        mdo.senderId = 97907098098L
    }
}
