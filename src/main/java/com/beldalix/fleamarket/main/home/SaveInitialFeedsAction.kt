/*
 * Persists the given feeds as one JSON string in the home preferences, stamped with the current
 * app version code, under a key derived from the context.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import androidx.core.content.edit
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.dto.RecommendItemVO

internal class SaveInitialFeedsAction(
    private val ctx: Context,
    private val feeds: List<RecommendItemVO>
) : suspend () -> Unit {
    override suspend fun invoke() {
        val cache = SavedInitialFeeds()
        cache.appVersionCode = appEnv(ctx).appVersionCode
        cache.feeds = feeds
        // commit = true writes synchronously, blocking whichever thread runs this action.
        HomePreLoader.homePref.edit(commit = true) {
            this.putString(
                HomePreLoader.initialFeedsKey(ctx),
                JSON.toJSONString(cache)
            )
        }
    }
}
