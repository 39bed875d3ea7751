/*
 * Opens the item detail page for a feed entry. It stores the item as JSON in a memory-only cache,
 * then increments the entry's detail view count. Finally it routes to the detail URI with the
 * caller's query plus the item id, and logs the routing result lazily.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope

internal class ItemDetailClickAction(
    private val ctx: Context,
    private val feed: HomeFeedVO,
    private val query: Map<String, Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cache write happens before open2 is called, so the item JSON is already stored under
        // this key when routing starts.
        ctx.moduleCenter.cache.save(
            "GOOFISH_ITEM_DETAIL_PAGE_DETAIL_TEMP_KEY",
            JSON.toJSONString(feed.vo),
            CacheType.MemoryOnly
        )
        // A null count is treated as 0, so the first click sets it to 1.
        feed.pvCnt = (feed.pvCnt ?: 0) + 1
        // 跳转
        val rlt = ctx.open2(
            "beldalix://itemDetail",
            buildMap {
                // Query entries are added first, so the itemId and id values below override any
                // keys with the same names.
                query?.let { putAll(it) }
                put("itemId", feed.vo.itemId)
                put("id", feed.vo.itemId)
            }
        )
        DebugLogger.log("HomeFeeds.routeDetailResult", false, ResultJsonText(rlt))
    }
}
