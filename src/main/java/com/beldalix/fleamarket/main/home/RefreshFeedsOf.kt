/*
 * Suspends while the keeper refreshes, handing events from its callback to collectLoadedItems for
 * this tab.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.boost.FeedsKeeper

internal suspend fun refreshFeedsOf(
    feedsKeeper: FeedsKeeper<RecommendItemVO>,
    tab: HomeTab,
) {
    feedsKeeper.refresh {
        collectLoadedItems(tab, it)
    }
}
