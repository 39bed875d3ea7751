/*
 * Builds the chat cell view for a view type. The view type is the ordinal of a MsgContentTypeEnum
 * constant, and the factory maps each known ordinal to its own cell class. Any other integer falls
 * back to UnknownContentCell, so new content types still render. Every cell is created with the
 * owning fragment's activity.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.fleamarket.chat.cell.CommonWarningCell
import com.beldalix.fleamarket.chat.cell.CompositeCell
import com.beldalix.fleamarket.chat.cell.DoubleButtonCardCell
import com.beldalix.fleamarket.chat.cell.EventCell
import com.beldalix.fleamarket.chat.cell.HumanImageCell
import com.beldalix.fleamarket.chat.cell.HumanItemBuyCell
import com.beldalix.fleamarket.chat.cell.HumanItemCell
import com.beldalix.fleamarket.chat.cell.HumanItemPublishCell
import com.beldalix.fleamarket.chat.cell.HumanLocationCell
import com.beldalix.fleamarket.chat.cell.HumanMarkdownCell
import com.beldalix.fleamarket.chat.cell.HumanMultiImgCell
import com.beldalix.fleamarket.chat.cell.SingleButtonCardCell
import com.beldalix.fleamarket.chat.cell.TextCell
import com.beldalix.fleamarket.chat.cell.TipCell
import com.beldalix.fleamarket.chat.cell.TradeCardCell
import com.beldalix.fleamarket.chat.cell.UnknownContentCell
import com.beldalix.fleamarket.chat.cell.WarningCell

class ChatCellFactory(private val owner: HumanChatFragment) : (Int) -> View {

    override fun invoke(it: Int): View {
        // The cast throws if the fragment has no activity, so this factory may only be invoked
        // while the fragment is attached.
        val activity = owner.act!!
        // The branches match on ordinals, so the view types handed in must come from this same
        // enum's ordinal. Reordering the enum constants would change which cell each stored type
        // gets.
        return when (it) {
            MsgContentTypeEnum.TEXT.ordinal -> {
                TextCell(activity)
            }
            MsgContentTypeEnum.IMAGE.ordinal -> {
                HumanImageCell(activity)
            }
            MsgContentTypeEnum.MARKDOWN.ordinal -> {
                HumanMarkdownCell(activity)
            }
            MsgContentTypeEnum.ITEM_CARD.ordinal -> {
                HumanItemCell(activity)
            }
            MsgContentTypeEnum.ITEM_PUBLISH_CARD.ordinal -> {
                HumanItemPublishCell(activity)
            }
            MsgContentTypeEnum.ITEM_BUY_CARD.ordinal -> {
                HumanItemBuyCell(activity)
            }
            MsgContentTypeEnum.MULTI_IMAGE.ordinal -> {
                HumanMultiImgCell(activity)
            }
            MsgContentTypeEnum.COMPOSITE.ordinal -> {
                CompositeCell(activity)
            }
            MsgContentTypeEnum.LOCATION.ordinal -> {
                HumanLocationCell(activity)
            }
            MsgContentTypeEnum.DOUBLE_BUTTON_CARD.ordinal -> {
                DoubleButtonCardCell(activity)
            }
            MsgContentTypeEnum.SINGLE_BUTTON_CARD.ordinal -> {
                SingleButtonCardCell(activity)
            }
            MsgContentTypeEnum.EVENT_CARD.ordinal -> {
                EventCell(activity)
            }
            MsgContentTypeEnum.TRADE_CARD.ordinal -> {
                TradeCardCell(activity)
            }
            MsgContentTypeEnum.TIP.ordinal -> {
                TipCell(activity)
            }
            MsgContentTypeEnum.WARNING_CARD.ordinal -> {
                WarningCell(activity)
            }
            MsgContentTypeEnum.COMMON_WARNING_CARD.ordinal -> {
                CommonWarningCell(activity)
            }
            else -> {
                // This branch takes any type without a case above, including negative or
                // out-of-range values.
                UnknownContentCell(activity)
            }
        }
    }
}
