/*
 * Shows a web layer for pin management, waits for its result and applies it. A removal drops the
 * feed from its tab, and a changed pin flag updates the row and refreshes the tab.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.widget.PopupManager

internal suspend fun syncPinStatus(
    act: AppCompatActivity,
    url: String,
    model: PoolSceneModel,
    tab: PoolTabItem,
    feedDO: PoolFeed,
    applyPin: (Boolean) -> Unit,
) {
    val ui = PopupManager.showWebLayer(act, url) ?: return
    val sink = ui.job?.await() ?: return

    val parsed = JSON.parseObject(sink.toString())
    // Missing data or fields count as false.
    val isPin = parsed?.getJSONObject("data")?.getBoolean("pin") ?: false
    val isRemoved = parsed?.getJSONObject("data")?.getBoolean("removed") ?: false

    if (isRemoved) {
        val vm = model.feedsModels[tab.tabId]!!
        val liveData = vm.feedsKeeper.feeds
        liveData.value = liveData.value?.filter { it.id != feedDO.id }
        return
    }

    // An unchanged pin state skips the UI update and the refresh.
    if (feedDO.pin != isPin) {
        feedDO.pin = isPin
        applyPin(isPin)
        model.refreshFeeds(act, tab, needToTop = true)
    }
}
