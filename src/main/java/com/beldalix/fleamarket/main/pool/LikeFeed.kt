/*
 * Sends a collect request for a feed item and logs the response, with runCatching swallowing any
 * exception.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.util.DebugLogger

internal suspend fun likeFeed(feedDO: PoolFeed, ctx: Context) {
    val tenant = feedDO.vo.tenantId
    // Items tagged with another tenant are skipped, and untagged ones pass.
    if (tenant != null && tenant != ctx.appEnv().currentTenantId()) return

    runCatching {
        val result = FishPoolNetwork
            .collectItem(ctx, feedDO.vo.fishPools?.firstOrNull()?.id ?: 0, feedDO.vo.itemId, feedDO.collected ?: false)
        DebugLogger.log("FishPool.like", false, LikeLogMessage(result))
    }
}
