/*
 * Opens the profile page for the feed's user, using this view's context.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.open2

suspend fun View.openUserProfile(feedDO: PoolFeed) {
    context.open2("beldalix://profile", mapOf("targetUserId" to feedDO.vo.userId))
}
