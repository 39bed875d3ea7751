/*
 * After waiting 1800 ms, finds the first event tab among the pool's tab items and refreshes its
 * feeds.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.delay
import app.support.FleaMarketUtils

internal suspend fun refreshEventTab(
    model: PoolSceneModel,
    scene: PoolScene,
) {
    delay(1800)
    val eventTab = model.headData.value?.let { FleaMarketUtils.toPoolTabItems(it) }?.firstOrNull {
        (it as? PoolTabItem)?.tab?.isEventTab() == true
    } as? PoolTabItem
    // Nothing happens when head data is null or no tab is an event tab.
    if (eventTab != null) {
        model.refreshFeeds(
            scene.act,
            eventTab,
            true,
        )
    }
}
