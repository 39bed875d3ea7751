/*
 * Turns typed chat input into debug actions. In debuggable builds only, onInput checks the text
 * against fixed command prefixes and hands the first match to chatModel.runInScope. The sender
 * shown builds an item publish card message filled with fixed sample values, then mounts it
 * through GlobalMsgModel under the session id read from chatModel.
 */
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
class ChatDebuger(internal val chatModel: ChatModel, internal val activity: AppCompatActivity) {
    /**
     * Read again on every access, so it follows the current session; the !! throws when sessionId
     * holds null, so a session must exist before a card is mounted.
     */
    private val uid get() = chatModel.sessionId.value!!.toLong()

    /** 构造一条宝贝发布卡片消息并挂载 */
    suspend fun sendItemPublishCardFromPeer(result: Any?) {
        val mdo: MessageDO = MessageDO()
        mdo.content = MessageContent().apply {
            // Set to the publish-card code so that the content type matches the itemPublishCard
            // payload filled in below.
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
                // A $ followed by a digit is not a Kotlin template, so these price strings keep
                // the dollar sign as literal text.
                itemPrice = ItemPrice().apply {
                    displayPrice = "$9709"
                }
                // The suggested minimum and maximum (97 and 19087) bracket the listed price of
                // 9709.
                suggestMinPrice = ItemPrice().apply {
                    displayPrice = "$97"
                }
                suggestMaxPrice = ItemPrice().apply {
                    displayPrice = "$19087"
                }
                // Only valueText is set on each of the three pairs, and no property name is given.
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
        // Mounting takes the activity, the built message and the session uid; the uid getter runs
        // at this point.
        GlobalMsgModel.mountMessage(activity, mdo, uid)
        mdo.senderId = 97907098098L
    }

    /**
     * Handle debug command. Returns true if input matched a debug command.
     */
    fun onInput(content: String): Boolean {
        // In builds that are not debuggable, every input returns false, so no text is ever treated
        // as a command.
        if (!activity.appEnv.isDebuggable) return false
        // Matching is by prefix only: "ms10" and "ms1 hello" both run the ms1 command, and nothing
        // after the prefix is passed on.
        val mon = chatModel
        // Checked top to bottom and only the first matching command runs, so reordering the
        // branches can change which command a given input triggers.
        // Each command runs through chatModel with this debugger passed in.
        if (content.startsWith("m-1")) mon.runInScope { sendTypedMessage() }
        else if (content.startsWith("ms1")) mon.runInScope { sendText() }
        else if (content.startsWith("mr1")) mon.runInScope { sendTextFromPeer(null) }
        else if (content.startsWith("ms24")) mon.runInScope { sendMarkdown(null) }
        else if (content.startsWith("mr22")) mon.runInScope { sendItemPublishCardFromPeer(null) }
        else if (content.startsWith("ms25")) mon.runInScope { sendItemBuyCards() }
        else if (content.startsWith("ms27")) mon.runInScope { sendDoubleButtonCard() }
        else if (content.startsWith("shortmr27")) mon.runInScope { sendShortDoubleButtonCardFromPeer() }
        else if (content.startsWith("mr27")) mon.runInScope { sendDoubleButtonCardFromPeer() }
        else if (content.startsWith("sms27")) mon.runInScope { sendStatusDoubleButtonCard() }
        else if (content.startsWith("smr27")) mon.runInScope { sendStatusDoubleButtonCardFromPeer() }
        else if (content.startsWith("mr29")) mon.runInScope { sendTradeCardFromPeer() }
        else if (content.startsWith("ms29")) mon.runInScope { sendTradeCard() }
        else if (content.startsWith("m30")) mon.runInScope { sendTips() }
        else if (content.startsWith("m36")) mon.runInScope { sendWarningCard() }
        else if (content.startsWith("m41a")) mon.runInScope { sendCommonWarningCard(null) }
        else if (content.startsWith("m41b")) mon.runInScope { sendLongTitleCommonWarningCard(null) }
        else return false
        // Reached only when some branch matched; true is returned whatever the command's own
        // outcome.
        return true
    }
}
