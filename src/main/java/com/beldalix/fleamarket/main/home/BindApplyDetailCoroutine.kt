/*
 * Merges freshly fetched item detail into a feed entry and its row. The collect state goes through
 * the applyCollect callback, while the view and comment counts update the holder's labels
 * directly. A field missing from the detail leaves the feed value untouched.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO

/**
 * 拉取详情后应用数据
 */
class BindApplyDetailCoroutine(
    private val vo: RecommendItemVO,
    private val feed: HomeFeedVO,
    private val applyCollect: (Boolean, Int) -> Unit,
    private val holder: HomeFeedItemViewHolder
) {
    suspend fun run() {
        // Detail for any other item id is ignored, so the row only takes data for its own item.
        if (vo.itemId == feed.vo.itemId) {
            val collected = vo.collected
            if (collected != null) {
                feed.collected = collected
                val collectCnt = vo.collectCnt
                if (collectCnt != null) {
                    feed.collectCnt = collectCnt.toInt()
                }
                applyCollect(feed.collected == true, feed.collectCnt)
            }
            val detailPvCnt = vo.detailPvCnt
            if (detailPvCnt != null) {
                val pvCnt = detailPvCnt.toInt()
                // The view count only rises: a fetched 5 against a local 7 keeps 7.
                if (pvCnt > (feed.pvCnt ?: 0)) {
                    feed.pvCnt = pvCnt
                    holder.viewCountText.text = (feed.pvCnt ?: 0).toString()
                }
            }
            val commentCnt = vo.commentCnt
            if (commentCnt != null) {
                feed.commentCnt = commentCnt.toInt()
                holder.commentCountText.text = if ((feed.commentCnt ?: 0) > 0) feed.commentCnt.toString() else ""
            }
        }
    }
}
