/*
 * Handles events from a feeds refresh: only LoadedFeeds events are logged, tagged with the tab,
 * and each list element is cast to RecommendItemVO; other events are ignored.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.BaseEvent
import com.beldalix.boost.LoadedFeeds
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.core.util.DebugLogger

internal suspend fun collectLoadedItems(
    tab: HomeTab,
    event: BaseEvent,
) {
    if (event is LoadedFeeds) {
        // For example, item ids 3 and 7 give "3, 7".
        val itemIds = event.list.map { (it as RecommendItemVO).itemId }.joinToString(", ")
        DebugLogger.log(
            "HomeUI.NativeFeedsContainer.refreshFeeds",
            false,
            RefreshItemsLog(tab, itemIds),
        )
    }
}
