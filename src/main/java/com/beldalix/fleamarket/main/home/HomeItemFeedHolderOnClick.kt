/*
 * Handles a tap on a feed item. It reports a homeFeeds_clk click with the same fields the exposure
 * uses. It then launches a model job that caches the item in memory, routes to item detail and
 * raises the shown view count, and it returns that Job.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.Router
import com.beldalix.boost.base.ExposureUtils
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.util.DebugLogger as Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

class HomeItemFeedHolderOnClick(
    private val holder: HomeItemFeedHolder,
    private val ctx: Context,
    private val model: HomeModel,
    private val position: Int,
    private val feedDO: HomeFeed,
    private val tab: HomeTabDO
) : (Map<String, Any?>?) -> Job {
    override fun invoke(query: Map<String, Any?>?): Job {
        // The click is reported only when exposure data is bound to the item view.
        ExposureUtils.exposureOf(holder.itemView)?.let { exposure ->
            ExposureUtils.utClick(exposure, ctx, "homeFeeds_clk") {
                this["index"] = position.toString()
                this["itemId"] = feedDO.vo.itemId.toString()
                this["tabIndex"] = tab.order?.toString() ?: "-1"
                this["tabCode"] = tab.code ?: ""
            }
        }
        return model.launch {
            // The item VO is cached before routing, so it is already stored when the detail page
            // is opened.
            val cacheSetting = Router.of(ctx).cache()
            // 缓存页面详情展示数据
            cacheSetting.save(
                "GOOFISH_ITEM_DETAIL_PAGE_DETAIL_TEMP_KEY",
                JSON.toJSONString(feedDO.vo),
                CacheType.MemoryOnly
            )
            // 路由
            val status = Router.openUrlWithParams(
                ctx, "beldalix://itemDetail", map = LinkedHashMap<String, Any?>().apply {
                    // Query entries go in first, so the itemId and id put after them replace any
                    // same keys.
                    query?.let {
                        it.forEach { (k, v) -> put(k, v) }
                    }
                    put("itemId", feedDO.vo.itemId)
                    put("id", feedDO.vo.itemId)
                }
            )
            // The count rises by one on every tap, whatever the routing status, and a null count
            // becomes 1.
            feedDO.pvCnt = (feedDO.pvCnt ?: 0) + 1
            withContext(Dispatchers.Main) { holder.pvCountView.text = (feedDO.pvCnt ?: 0).toString() }
            Logger.log("HomeFeeds.routeDetailResult", false) {
                status.value()?.let { JSON.toJSONString(it) } ?: "N/N"
            }
        }
    }
}
