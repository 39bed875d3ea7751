/*
 * Suspend block with a CoroutineScope receiver that returns once the wrapped recommend-item feeds
 * keeper's load call returns.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import com.beldalix.fleamarket.dto.RecommendItemVO
import kotlinx.coroutines.CoroutineScope

internal class KeeperLoadBlock(private val keeper: FeedsKeeper<RecommendItemVO>) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        keeper.load()
    }
}
