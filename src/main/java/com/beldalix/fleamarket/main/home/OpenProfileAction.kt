/*
 * Coroutine step that routes to the profile page for the feed entry's user, passing vo.userId as
 * the single parameter targetUserId.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.open2
import kotlinx.coroutines.CoroutineScope

internal class OpenProfileAction(
    private val view: View,
    private val feed: HomeFeedVO
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.context.open2(
            "beldalix://profile",
            mapOf("targetUserId" to feed.vo.userId)
        )
    }
}
