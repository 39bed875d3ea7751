/*
 * Sends the feed item's current collect flag to the server, using the item's first pool id or 0
 * when it has none, then logs the response text.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.FishPoolNetwork

/**
 * 绑定点赞辅助逻辑
 */
class BindLikeCoroutine(private val feed: HomeFeedVO, private val ctx: Context) {
    suspend fun run() {
        val tenantId = feed.vo.tenantId
        // 非当前租户的商品不处理
        if (tenantId != null && tenantId != appEnv(ctx).currentTenantId()) {
            return
        }
        try {
            val sink = FishPoolNetwork.collectItem(ctx, feed.vo.fishPools?.firstOrNull()?.id ?: 0, feed.vo.itemId, feed.collected == true)
            DebugLogger.log("FishPool.like", false, BindLikeFailureMessage(sink))
        } catch (_: Throwable) {
            // 请求异常直接忽略
        }
    }
}
