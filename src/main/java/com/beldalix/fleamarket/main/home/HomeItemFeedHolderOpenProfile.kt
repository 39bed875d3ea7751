/*
 * Suspend callback that routes to the profile page from the view's context, with the feed item's
 * userId as targetUserId.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.Router
import kotlinx.coroutines.CoroutineScope

class HomeItemFeedHolderOpenProfile(
    private val view: View,
    private val feedDO: HomeFeed
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        Router.openUrlWithParams(view.context, "beldalix://profile", mapOf("targetUserId" to feedDO.vo.userId ))
    }
}
