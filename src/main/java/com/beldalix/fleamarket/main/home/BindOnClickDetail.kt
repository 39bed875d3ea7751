/*
 * Opens the item detail page. It caches the item data in memory for that page and bumps the local
 * view count. It routes with the caller's query plus the item id, then refreshes the row's view
 * label on the main thread and logs the route result.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 绑定点击打开商品详情
 */
class BindOnClickDetail(
    private val ctx: Context,
    private val feed: HomeFeedVO,
    private val query: Map<String, Any?>?,
    private val holder: HomeFeedItemViewHolder
) {
    suspend fun run() {
        moduleCenter(ctx).cache().save("GOOFISH_ITEM_DETAIL_PAGE_DETAIL_TEMP_KEY", JSON.toJSONString(feed.vo), CacheType.MemoryOnly)
        feed.pvCnt = (feed.pvCnt ?: 0) + 1
        val param = mutableMapOf<String, Any?>()
        if (query != null) {
            param.putAll(query)
        }
        // The item id is written after the query is copied, so a query cannot override itemId or
        // id.
        param["itemId"] = feed.vo.itemId
        param["id"] = feed.vo.itemId
        val rlt = open2(ctx, "beldalix://itemDetail", param)
        withContext(Dispatchers.Main) {
            BindPvUpdate(holder, feed).run()
        }
        DebugLogger.log("HomeFeeds.routeDetailResult", false, BindRouteDetailResult(rlt))
    }
}
