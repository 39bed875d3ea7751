/*
 * Loads one page of feeds for a home tab and returns the resulting event. The "nearby" tab first
 * needs a device location; without one it clears the keeper and returns a location error event.
 * Other tabs go straight to waiting for the model's session, then call HomeNetwork.fetchTabFeeds.
 * For the "all" tab the result also updates preload data or the keeper.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import app.common.AppHelpers
import com.beldalix.boost.BaseEvent
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.KeyValueEvent
import com.beldalix.boost.LoadedFeeds
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLocation
import com.beldalix.fleamarket.dto.RecommendItemVO

private const val logTag = "HomeModel"

internal suspend fun loadTabFeeds(
    model: HomeModel,
    tab: HomeTab,
    ctx: Context,
    feedsKeeper: FeedsKeeper<RecommendItemVO>,
    page: Int,
    expiredSeconds: Int = 0
): BaseEvent {
    // Both stay null unless the tab is "nearby", so other tabs send nulls for them.
    var deviceCode: String? = null
    var locationInfo: String? = null
    if (tab.title == "nearby") {
        val apCtx = ctx.applicationContext
        val hasLocationPermission = EasyLocation.hasLocationPermission(ctx)
        // deviceCode stays null when reverse geocoding yields nothing; the error branch runs only
        // when getLocation itself returns null, because apply returns the location.
        EasyLocation
            .getLocation(
                101000L,
                hasLocationPermission,
                apCtx
            )
            ?.apply {
                // For example, 31.2 and 121.5 give "31.2,121.5".
                locationInfo = "$latitude,$longitude"
                deviceCode = HomeNetwork.reversegeocoding(ctx, this)?.divisionId
            }
            ?: kotlin.run {
                feedsKeeper.clear()
                // Returns from loadTabFeeds itself, since run is inline.
                return KeyValueEvent("LOAD_ERROR_LOCATION_PERMISSION", null)
            }
    }
    //确保首次加载tab已选中用户id
    model.sessionReady.await()
    // Uses "0" when there is no current tab id or it has no userId.
    val usedUserId = model.currentTabId.value?.userId ?: "0"
    DebugLogger.log(logTag, false) {
        "loadTabFeeds, tab:${tab.title}, use userId:$usedUserId"
    }
    //有父tab时，父tab的title作为主分类，当前tab的title作为子分类
    val parent = tab.parent
    // For example, parent "clothes" with tab "shoes" gives "clothes" and "shoes"; a tab without a
    // parent gives its own title and null.
    val tabTitle = if (parent != null) parent.title!! else tab.title!!
    val subTabTitle = if (parent != null) tab.title!! else null
    return HomeNetwork.fetchTabFeeds(
        ctx,
        usedUserId,
        page,
        tabTitle,
        subTabTitle,
        deviceCode,
        locationInfo
    ).apply {
        if (tab.title == "all") {
            when (this) {
                is LoadedFeeds -> {
                    @Suppress("UNCHECKED_CAST")
                    val allFeeds = (list as List<RecommendItemVO>).filter { it.itemType != "e" }
                    val latestFeeds = allFeeds.takeLast(3)
                    // Twelve kept items save the last three; two kept items save nothing.
                    if (latestFeeds.size == 3) {
                        DebugLogger.log(logTag, false) { "saveInitialFeeds" }
                        HomePreLoader.saveInitialFeeds(ctx, latestFeeds)
                    }
                }
                is KeyValueEvent -> {
                    if (page == 1) {
                        feedsKeeper.feeds.value?.let { currentFeeds ->
                            if (currentFeeds.filterIsInstance<RecommendItemVO>().all { AppHelpers.hasLocalCache(it) }) {
                                feedsKeeper.clear()
                            }
                        }
                    }
                }
            }
        }
    }
}
