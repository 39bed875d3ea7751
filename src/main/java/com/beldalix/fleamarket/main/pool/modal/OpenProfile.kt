package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.boost.deepLink
import com.beldalix.fleamarket.dto.RecommendItemVO

/**
 * Passes the item's userId as targetUserId to the profile deep link.
 */
internal suspend fun openProfile(view: View, item: RecommendItemVO) {
    deepLink(
        context = view.context,
        uriStr = "beldalix://profile",
        data = mapOf("targetUserId" to item.userId)
    )
}
