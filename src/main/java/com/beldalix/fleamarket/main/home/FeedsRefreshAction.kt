/*
 * A suspending action that refreshes the given feeds keeper when run, without using the scope it
 * receives.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import kotlinx.coroutines.CoroutineScope

class FeedsRefreshAction(
    private val keeper: FeedsKeeper,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        keeper.refresh()
    }
}
