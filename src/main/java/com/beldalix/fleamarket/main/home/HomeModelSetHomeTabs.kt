/*
 * Supplies a lazy log message of tab titles and a step that refreshes the feeds keeper of an
 * unselected tab.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.IdleEvent

private class SetHomeTabsLog(private val tabs: List<HomeTab>) : () -> String {


    override fun invoke(): String {
        return "tabs:${tabs.joinToString(",") { it.title!! }}"
    }

}

private suspend fun HomeModel.setHomeTabsTarget(target: HomeTab, ctx: Context) {
    // Selected tabs are skipped; other tabs refresh only while their keeper's load state is idle.
    if (target.selected != true) {
        getFeedsKeeper(ctx, target)?.let { keeper ->
            if (keeper.loadState?.value is IdleEvent) keeper.refresh()
        }
    }
}
