/*
 * Handles a tap on a feed item. It logs a click with the shared tracking args unless the item has
 * a local cache. It then starts the detail-open flow in the model's scope, passes the query
 * through and returns the job.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import app.common.AppHelpers
import kotlinx.coroutines.Job

/**
 * 绑定原始点击跳转详情
 */
class BindOnClick(
    private val feed: HomeFeedVO,
    private val holder: HomeFeedItemViewHolder,
    private val ctx: Context,
    private val model: HomeModel,
    private val utArgs: Map<String, String>
) : (Map<String, Any?>?) -> Job? {
    override fun invoke(query: Map<String, Any?>?): Job? {
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            holder.itemView.getPageTracker()?.trackClicked(ctx, "homeFeeds_clk", BindOnClickUtArgs(utArgs))
        }
        return model.runInScope {
            BindOnClickDetail(ctx, feed, query, holder).run()
        }
    }
}
