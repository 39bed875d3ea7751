package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the [FeedsKeeper] to check whether the end of the loaded feeds is near.
 */
class NearEndCheck(private val feedsKeeper: FeedsKeeper) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The scope parameter is unused; this only forwards to the keeper.
        feedsKeeper.checkIfNearEnd()
    }
}
