/*
 * Handles a tap on a home feed entry and returns the job that opens the item's detail page. The
 * click is reported under "homeFeeds_clk" with the stored tracking arguments only when AppHelpers
 * reports no local cache for the item. Navigation then runs through ItemDetailClickAction in the
 * model's scope.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.base.pageTracker
import com.beldalix.boost.base.trackClicked
import kotlinx.coroutines.Job

internal class HomeClickHandler(
    private val feed: HomeFeedVO,
    private val holder: EventHolder,
    private val ctx: Context,
    private val model: HomeModel,
    private val utArgs: MutableMap<String, String>
) : (Map<String, Any?>?) -> Job {
    override fun invoke(query: Map<String, Any?>?): Job {
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            holder.itemView.pageTracker?.trackClicked(
                context = ctx,
                spm = "homeFeeds_clk",
                utArgs = OnClickUtArgs(utArgs)
            )
        }
        // Navigation runs whether or not the click was tracked, and the query map is passed on
        // unchanged as extra route parameters.
        return model.runInScope(ItemDetailClickAction(ctx, feed, query))
    }
}
