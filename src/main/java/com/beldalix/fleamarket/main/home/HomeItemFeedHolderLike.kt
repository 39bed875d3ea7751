/*
 * Suspend callback that calls PoolRepository.like for the feed's item and user, passing whether
 * the feed is currently collected.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.basics.net.ErrorResult
import com.beldalix.core.util.DebugLogger as Logger
import com.beldalix.fleamarket.main.pool.PoolRepository
import kotlinx.coroutines.CoroutineScope

class HomeItemFeedHolderLike(
    private val ctx: Context?,
    private val feedDO: HomeFeed
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null ctx or any thrown error is swallowed here, and an ErrorResult is only logged.
        kotlin.runCatching {
            val like = PoolRepository.like(
                ctx!!, feedDO.vo.itemId,
                feedDO.vo.userId,
                feedDO.collected == true
            )
            if (like is ErrorResult) Logger.log("FishPool.like", false) { like.message() ?: "failed" }
        }
    }
}
