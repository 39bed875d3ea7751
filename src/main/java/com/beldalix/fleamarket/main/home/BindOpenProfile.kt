/*
 * Opens the profile page of the feed item's user, using the view's context to route.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.open2
import kotlin.collections.mapOf

/**
 * 绑定打开个人主页
 */
class BindOpenProfile(private val view: View, private val feed: HomeFeedVO) {
    suspend fun run() {
        open2(view.context, "beldalix://profile", mapOf("targetUserId" to feed.vo.userId))
    }
}
