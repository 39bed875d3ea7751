/*
 * Opens the profile route for the feed's author, passing the author's userId as targetUserId.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.open2

internal suspend fun openProfile(view: View, feedDO: PoolFeed) {
    view.context.open2(
        url = "beldalix://profile",
        params = mapOf("targetUserId" to feedDO.vo.userId),
    )
}
