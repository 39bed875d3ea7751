/*
 * Refreshes the selected tab's keeper first. It then refreshes each other keeper whose load state
 * is not IdleEvent, one after another.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.IdleEvent

internal suspend fun refreshFeeds(
    model: HomeModel,
    ctx: Context,
) {
    val refreshStates = model.feedsKeepers.entries.toMutableList()

    //先刷新选中的tab，再刷新其它非Idle状态的tab
    val selectedTitle: String? = model.selectedTab.value?.title
    // When nothing is selected, the title is null and this step finds no entry.
    refreshStates.firstOrNull {
        it.key == selectedTitle
    }?.also {
        refreshEntry(ctx, it)
    }

    refreshStates.filter {
        it.key != selectedTitle
                && it.value.loadState.value !is IdleEvent
    }.forEach {
        refreshEntry(ctx, it)
    }
}
