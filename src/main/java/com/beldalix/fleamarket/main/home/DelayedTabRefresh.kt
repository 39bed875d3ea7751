package com.beldalix.fleamarket.main.home

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal suspend fun delayedTabRefresh(
    model: HomeModel,
    tab: HomeTab,
    refreshFeeds: () -> Job,
) {
    // The delay is cancellable; if the coroutine is cancelled here, no refresh happens.
    delay(500L)
    // Refresh only if this tab is still the selected one after the delay
    val currentTab = model.selectedTab.value
    // Tabs are matched by title, so two tabs with equal titles count as the same tab.
    if (currentTab?.title == tab.title) {
        refreshFeeds.invoke()
    }
}
