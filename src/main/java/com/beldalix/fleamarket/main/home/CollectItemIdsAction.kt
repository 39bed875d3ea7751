package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsLoaded
import com.beldalix.boost.FeedsResult
import com.beldalix.core.util.DebugLogger as DebugLog

/**
 * Result callback of the feeds load: on a [FeedsLoaded] it joins the loaded items' ids and logs
 * them under the "HomeFeeds.refreshFeeds" tag.
 */
class CollectItemIdsAction(private val tab: HomeTabDO) : suspend (FeedsResult) -> Unit {
    override suspend fun invoke(result: FeedsResult) {
        // Other result types are not logged.
        if (result is FeedsLoaded) {
            // Items 7 and 9 log as "7, 9"; an empty list leaves the ids empty.
            DebugLog.log("HomeFeeds.refreshFeeds", false, TabItemsLog(tab, result.items.map { it.itemId }.joinToString(", ")))
        }
    }
}
