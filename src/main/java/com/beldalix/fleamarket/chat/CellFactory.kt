/*
 * Maps a numeric message content type, matched against MsgContentTypeEnum ordinals, to a newly
 * built chat cell view for AIChatFragment. Each call constructs a new cell on the fragment's act,
 * and any type code not listed falls through to FallBackCell. When act is null, a plain empty View
 * on the fragment's context is returned instead. Implementing Function1<Int, View> lets callers
 * pass the factory wherever an (Int) -> View lambda is expected.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.fleamarket.chat.cell.AIEventCell
import com.beldalix.fleamarket.chat.cell.AIImgCell
import com.beldalix.fleamarket.chat.cell.AIItemBuyCell
import com.beldalix.fleamarket.chat.cell.AIItemCell
import com.beldalix.fleamarket.chat.cell.AIItemPublishCell
import com.beldalix.fleamarket.chat.cell.AITradeCell
import com.beldalix.fleamarket.chat.cell.AICompositeCell
import com.beldalix.fleamarket.chat.cell.DoubleButtonCell
import com.beldalix.fleamarket.chat.cell.FallBackCell
import com.beldalix.fleamarket.chat.cell.LocationCell
import com.beldalix.fleamarket.chat.cell.MarkdownCell
import com.beldalix.fleamarket.chat.cell.MultiImageCell
import com.beldalix.fleamarket.chat.cell.AITextCell
import com.beldalix.fleamarket.chat.cell.AITipCell

/**
 * 消息类型对应的 Cell 工厂
 */
internal class CellFactory(private val fragment: AIChatFragment) : Function1<Int, View> {
    /**
     * Called once per view type. Because it always builds a new instance, any caching or recycling
     * of cells is up to the caller.
     */
    override fun invoke(type: Int): View {
        val defaultZero = AIChatFragment.DEFAULT_ZERO
        // Without an activity, a bare View from fragment.requireContext() is returned instead of a cell.
        val activity = fragment.act
            ?: return View(fragment.requireContext())
        // The match is on enum ordinals, so reordering entries in MsgContentTypeEnum changes which
        // cell an already stored type code produces. Because it is a top-down when, the first
        // matching branch wins.
        return when {
            type == MsgContentTypeEnum.TEXT.ordinal -> AITextCell(activity)
            type == MsgContentTypeEnum.IMAGE.ordinal -> AIImgCell(activity)
            type == MsgContentTypeEnum.MARKDOWN.ordinal -> MarkdownCell(activity)
            type == MsgContentTypeEnum.ITEM_CARD.ordinal -> AIItemCell(activity)
            type == MsgContentTypeEnum.ITEM_PUBLISH_CARD.ordinal -> AIItemPublishCell(activity)
            type == MsgContentTypeEnum.ITEM_BUY_CARD.ordinal -> AIItemBuyCell(activity)
            type == MsgContentTypeEnum.MULTI_IMAGE.ordinal -> com.beldalix.fleamarket.chat.cell.MultiImageCell(activity)
            type == MsgContentTypeEnum.LOCATION.ordinal -> LocationCell(activity)
            type == MsgContentTypeEnum.COMPOSITE.ordinal -> AICompositeCell(activity)
            type == MsgContentTypeEnum.DOUBLE_BUTTON_CARD.ordinal -> DoubleButtonCell(activity)
            type == MsgContentTypeEnum.EVENT_CARD.ordinal -> AIEventCell(activity)
            type == MsgContentTypeEnum.TRADE_CARD.ordinal -> AITradeCell(activity)
            type == MsgContentTypeEnum.TIP.ordinal -> AITipCell(activity)
            else -> FallBackCell(activity)
        }
    }
}
