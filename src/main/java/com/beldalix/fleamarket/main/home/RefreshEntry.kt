/*
 * Forces a refresh of one keeper. The "nearby" keeper is refreshed only when location permission
 * is granted.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.FeedsKeeper
import com.beldalix.core.util.EasyLocation
import com.beldalix.fleamarket.dto.RecommendItemVO

internal suspend fun refreshEntry(
    ctx: Context,
    entry: Map.Entry<String, FeedsKeeper<RecommendItemVO>>
) {
    if (entry.key == "nearby") {
        // Without permission, takeIf yields null and refresh(true) is not called.
        entry.value.takeIf { EasyLocation.hasLocationPermission(ctx.applicationContext) }?.refresh(true)
    } else {
        entry.value.refresh(true)
    }
}
