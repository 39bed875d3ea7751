/*
 * Refreshes the module's feeds keeper, optionally clearing it first.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.refreshFeeds(clear: Boolean, feedsModel: PoolTabModule) {
    if (clear) {
        // Clearing runs on the main dispatcher and finishes before refresh starts.
        withContext(Dispatchers.Main) {
            feedsModel.feedsKeeper.clear()
        }
    }
    feedsModel.feedsKeeper.refresh()
}
