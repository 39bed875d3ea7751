/*
 * Handles a tap on a pool feed row. It first records a click event with the position, tab and item
 * ids. Then, in the model's scope, it caches the item, bumps the view count and opens the detail
 * page. The returned Job is the one from runInScope, so callers can track or cancel that work.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import com.beldalix.core.ibasics.CacheType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class PoolFeedItemClickHandler(
    private val holder: PoolItemFeedHolder,
    private val ctx: Context,
    private val model: PoolSceneModel,
    private val owner: PoolItemFeedHolder,
    private val tab: PoolTabItem,
    private val feedDO: PoolFeed,
) : (Map<String, Any>?) -> Job {
    override fun invoke(args: Map<String, Any>?): Job {
        holder.itemView.getPageTracker()?.trackClicked(ctx, "pondFeeds") {
            it.put("index", owner.layoutPosition.toString())
            it.put("poolId", tab.poolId)
            it.put("poolTabId", tab.tabId)
            it.put("poolTabName", tab.tabName)
            it.put("itemId", feedDO.vo.itemId.toString())
        }
        return model.runInScope {
            // Stores the item as JSON in memory-only cache under a fixed key before navigation.
            ctx.moduleCenter().cache.save(
                key = "GOOFISH_ITEM_DETAIL_PAGE_DETAIL_TEMP_KEY",
                value = JSON.toJSONString(feedDO.vo),
                type = CacheType.MemoryOnly,
            )
            feedDO.pvCnt = (feedDO.pvCnt ?: 0) + 1
            withContext(Dispatchers.Main) { holder.pvCountText.text = (feedDO.pvCnt ?: 0).toString() }

            // Caller args are copied first, so itemId and id always override any entries with the
            // same names.
            val linkedArgs = LinkedHashMap<String, Any?>()
            args?.let { linkedArgs.putAll(it) }
            linkedArgs["itemId"] = feedDO.vo.itemId
            linkedArgs["id"] = feedDO.vo.itemId

            ctx.open2(url = "beldalix://itemDetail", params = linkedArgs)
        }
    }
}
