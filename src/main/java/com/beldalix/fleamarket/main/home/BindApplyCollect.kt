/*
 * Stores the given collect flag and count on the feed item's data, then shows the matching static
 * icon frame and the count label.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.R

/**
 * 绑定应用点赞状态
 */
class BindApplyCollect(private val feed: HomeFeedVO, private val holder: HomeFeedItemViewHolder) : (Boolean, Int) -> Unit {
    override fun invoke(collected: Boolean, collectCnt: Int) {
        feed.vo.collected = collected
        feed.vo.collectCnt = collectCnt
        if (collected) {
            holder.likeAnimation.showStaticFrame(R.drawable.ic_collected)
        } else {
            holder.likeAnimation.showStaticFrame(R.drawable.mm_point_repair_discount_price)
        }
        // A count of zero or below leaves the label empty instead of showing 0.
        holder.collectCountText.text = if (collectCnt > 0) collectCnt.toString() else ""
    }
}
