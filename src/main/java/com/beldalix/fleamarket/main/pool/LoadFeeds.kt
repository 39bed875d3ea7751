/*
 * Suspends while the module's feeds keeper loads its next page of items.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadFeeds(feedsModel: PoolTabModule) {
    feedsModel.feedsKeeper.loadMore()
}
