/*
 * Shows the feed item's view count on its row, treating null as 0.
 */
package com.beldalix.fleamarket.main.home

/**
 * 绑定更新浏览数
 */
class BindPvUpdate(private val holder: HomeFeedItemViewHolder, private val feed: HomeFeedVO) {
    suspend fun run() {
        holder.viewCountText.text = (feed.pvCnt ?: 0).toString()
    }
}
