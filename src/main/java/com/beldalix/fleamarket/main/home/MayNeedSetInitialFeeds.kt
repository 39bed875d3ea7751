/*
 * Waits for the preloaded feeds, then hands them to the keeper. This happens only when the
 * keeper's feeds are null or empty and the preload returned at least one item.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.dto.RecommendItemVO

//预加载的初始数据就绪后，若当前还没有数据则设置为初始数据
internal suspend fun mayNeedSetInitialFeeds(
    keeper: FeedsKeeper<RecommendItemVO>
) {
    DebugLogger.logStep("HomeRender", "mayNeedSetInitialFeeds")
    val initialFeeds = HomePreLoader.feedsScope.await()
    if ((keeper.feeds.value?.isEmpty() ?: true) && !initialFeeds.isNullOrEmpty()) {
        DebugLogger.logStep("HomeRender", "setInitialFeeds")
        keeper.setInitialFeeds(initialFeeds)
    }
}
