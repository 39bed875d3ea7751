package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemImage
import com.beldalix.boost.msg.ItemPVPair
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentItemPublishCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/** 调试用聊天数据 */
class ChatDebuger(private val chatModel: ChatModel, private val activity: AppCompatActivity) {
    /**
     * Read on every access; throws if uidText is null or not a decimal long.
     */
    private val uid get() = chatModel.uidText.value!!.toLong()

    /** 构造一条宝贝发布卡片消息并挂载 */
    suspend fun onInput9(result: Any?) {
        val mdo: MessageDO = MessageDO()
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

    /**
     * Handle debug command. Returns true if input matched a debug command.
     */
    fun onInput(content: String): Boolean {
        // When the app environment is not available, no debug command is recognised and the text
        // is treated as normal input.
        if (!activity.appEnv().isDebuggable) return false
        val mon = chatModel
        // Checked top to bottom and only the first matching command runs, so reordering the
        // branches can change which command a given input triggers.
        val m1Trigger = content.startsWith("m-1")
        // Each command runs through chatModel with this debugger passed in.
        if (m1Trigger) mon.run(ChatDebugInput1(this@ChatDebuger))
        else if (content.startsWith("ms1")) mon.run(ChatDebugInput2(this@ChatDebuger))
        else if (content.startsWith("mr1")) mon.run(ChatDebugInput3(this@ChatDebuger))
        else if (content.startsWith("ms24")) mon.run(ChatDebugInput4(this@ChatDebuger))
        else if (content.startsWith("mr24")) mon.run(ChatDebugInput5(this@ChatDebuger))
        else if (content.startsWith("ms20")) mon.run(ChatDebugInput6(this@ChatDebuger))
        else if (content.startsWith("mr20")) mon.run(ChatDebugInput7(this@ChatDebuger))
        else if (content.startsWith("ms22")) mon.run(ChatDebugInput8(this@ChatDebuger))
        else if (content.startsWith("mr22")) mon.run(ChatDebugInput9(this@ChatDebuger))
        else if (content.startsWith("ms25")) mon.run(ChatDebugInput10(this@ChatDebuger))
        else if (content.startsWith("mr25")) mon.run(ChatDebugInput11(this@ChatDebuger))
        else if (content.startsWith("mr26")) mon.run(ChatDebugInput12(this@ChatDebuger))
        else if (content.startsWith("ms26")) mon.run(ChatDebugInput13(this@ChatDebuger))
        else if (content.startsWith("shortmr26")) mon.run(ChatDebugInput14(this@ChatDebuger))
        else if (content.startsWith("shortms26")) mon.run(ChatDebugInput15(this@ChatDebuger))
        else if (content.startsWith("ms27")) mon.run(ChatDebugInput16(this@ChatDebuger))
        else if (content.startsWith("shortmr27")) mon.run(ChatDebugInput17(this@ChatDebuger))
        else if (content.startsWith("mr27")) mon.run(ChatDebugInput18(this@ChatDebuger))
        else if (content.startsWith("sms27")) mon.run(ChatDebugInput19(this@ChatDebuger))
        else if (content.startsWith("smr27")) mon.run(ChatDebugInput20(this@ChatDebuger))
        else if (content.startsWith("mr29")) mon.run(ChatDebugInput21(this@ChatDebuger))
        else if (content.startsWith("ms29")) mon.run(ChatDebugInput22(this@ChatDebuger))
        else if (content.startsWith("m30")) mon.run(ChatDebugInput23(this@ChatDebuger))
        else if (content.startsWith("m36")) mon.run(ChatDebugInput24(this@ChatDebuger))
        else if (content.startsWith("m41a")) mon.run(ChatDebugInput25(this@ChatDebuger))
        else if (content.startsWith("m41b")) mon.run(ChatDebugInput26(this@ChatDebuger))
        else return false
        // True tells the caller the input was used as a debug command.
        return true
    }
}
