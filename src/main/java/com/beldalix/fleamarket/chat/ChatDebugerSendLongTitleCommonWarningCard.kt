/*
 * Sends the same warning card as sendCommonWarningCard but with a much longer title, mounting it
 * into the current chat session. The MessageContent is typed COMMON_WARNING_CARD and carries a
 * MessageContentCommonCard. It is wrapped in a new MessageDO and passed to
 * GlobalMsgModel.mountMessage with the activity and the session id from chatModel.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.FontSize
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentCommonCard
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendLongTitleCommonWarningCard(result: Any?): Unit {
    // region # 通用卡片消息
    val mdo = MessageDO()
    val mc = MessageContent().also { mc ->
        mc.contentType = MsgContentTypeEnum.COMMON_WARNING_CARD.contentTypeCode

        // Apart from the title, this card is set up exactly like the one in sendCommonWarningCard.
        mc.commonCard = MessageContentCommonCard().also { mccc ->
            mccc.leftIcon = "https://gw.alicdn.com/imgextra/i1/O1CN01NIEqBL288lCD6JeJP_!!6000000007888-2-tps-360-219.png"
            mccc.rightIcon = "https://gw.alicdn.com/imgextra/i3/O1CN01MOAoYG1RYNtu2qIRv_!!6000000002123-2-tps-45-30.png"

            // The title joins six string pieces, mostly repeats of the short card's warning
            // phrase, so it is several times longer than the title in sendCommonWarningCard.
            mccc.title = "该聊天对象存在诈骗风险" +
                    "该聊天对象存在诈骗风" +
                    "该聊天对象存在诈骗风险" +
                    "该聊天对象存在诈骗风险" +
                    "该聊天对象存在诈骗风险" +
                    "险"
            mccc.titleColor = "#FF0000"
            mccc.titleFontSize = FontSize().also { fs ->
                fs.androidSize = 16
            }

            // The body text is the same as the short card's: four lines joined by \n.
            mccc.content = "唔好透露個人私隱資料，保護好自己嘅信息；\n" +
                    "唔好隨便點擊不明連結、郵件或掃描 QR 碼；\n" +
                    "千萬唔好離開 Goofish 平台同對方溝通或者交易，切勿使用 WhatsApp、WeChat 等站外聯絡，以防受騙；\n" +
                    "絕對唔好轉錢俾陌生人，話係 Goofish 官方人員要求轉錢，一律當係騙子。"

            mccc.contentColor = "#00FF00"
            mccc.contentFontSize = FontSize().also { fs ->
                fs.androidSize = 16
            }

            mccc.bgColor = "#0000FF"

            mccc.linkUrl = "https://www.taobao.com/"
        }
    }
    mdo.content = mc

    // This is the same mount step as sendCommonWarningCard. It throws NullPointerException when the
    // session id is null.
    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())
    // endregion
}
