/*
 * Shows a like state on a feed row: one of two static frames chosen by isLiked, and the count only
 * when positive.
 */
package com.beldalix.fleamarket.main.pool

internal class CollectUiUpdater(
    private val holder: PoolItemFeedHolder,
) : (Boolean, Int) -> Unit {
    override fun invoke(isLiked: Boolean, collectCnt: Int) {
        holder.likeAnimation.showStaticFrame(
            if (isLiked) 2131231208
            else 2131231207,
        )
        holder.likeCountText.text = if (collectCnt > 0) collectCnt.toString() else ""
    }
}
