/*
 * Opens the profile route from the view's context, passing the item's userId as the targetUserId
 * parameter.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.boost.open2
import com.beldalix.fleamarket.dto.RecommendItemVO

internal suspend fun openProfile(view: View, item: RecommendItemVO) {
    view.context.open2(
        url = "beldalix://profile",
        params = mapOf("targetUserId" to item.userId)
    )
}
