/*
 * Builds a warning card with a title, a multi-line description, and a link label and target, then
 * mounts it into the current chat session with no sender set.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentWarningCard
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

suspend fun ChatDebuger.sendWarningCard() {

    val mdo = MessageDO()
    val content = MessageContent()
    content.contentType = MsgContentTypeEnum.WARNING_CARD.contentTypeCode

    val warningCard = MessageContentWarningCard()
    warningCard.title = "该聊天对象存在诈骗风险"

    val firstItem = "唔好透露個人私隱資料，保護好自己嘅信息；\n"
    val secondItem = "唔好隨便點擊不明連結、郵件或掃描 QR 碼；\n"
    val thirdItem = "千萬唔好離開 Goofish 平台同對方溝通或者交易，切勿使用 WhatsApp、WeChat 等站外聯絡，以防受騙；\n"
    val fourthItem = "絕對唔好轉錢俾陌生人，話係 Goofish 官方人員要求轉錢，一律當係騙子。"
    // Each of the first three items ends in a newline, so the concatenation yields four lines with
    // no trailing break.
    warningCard.description = "$firstItem$secondItem$thirdItem$fourthItem"
    warningCard.urlText = "了解更多请点击。"
    warningCard.url = "https://www.taobao.com/"

    content.warningCard = warningCard
    mdo.content = content

    GlobalMsgModel.mountMessage(activity, mdo, chatModel.sessionId.value!!.toLong())

}
