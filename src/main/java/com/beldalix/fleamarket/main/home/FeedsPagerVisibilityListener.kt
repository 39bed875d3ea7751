/*
 * Starts a refresh of a pager page's feeds when that page becomes fully visible. It does so only
 * if the page's view is attached, the page is the current one or a direct neighbour of it, and the
 * feeds keeper for the selected sub tab is idle.
 */
package com.beldalix.fleamarket.main.home

import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.IdleEvent

class FeedsPagerVisibilityListener(
    private val holder: FeedsPagerHolder,
    private val position: Int,
    private val tab: HomeTab,
    private val tabs: List<HomeTab>,
    private val model: HomeModel,
    private val pager: ViewPager2,
) : (Int, VisibilityState) -> Unit {
    override fun invoke(page: Int, visibility: VisibilityState) {
        if (!holder.itemView.isAttachedToWindow) return
        val full = visibility.type == VisibilityType.FullVisible
        if (!full) return
        // Lets through only the current page and its direct neighbours; for example, with page 3
        // current, positions 2 to 4 pass.
        if (position < page - 1 || position > page + 1) return
        // Falls back to the first tab of the list when no sub tab is selected, and stops if the
        // list is empty.
        val selTab = tab.liveSubTab.value ?: tabs.firstOrNull() ?: return
        val feedsKeeper = model.getFeedsKeeper(pager.context, selTab) ?: return
        // A refresh is started only from the idle state, so an ongoing load is never restarted
        // here.
        if (feedsKeeper.loadState.value !is IdleEvent) return
        model.runInScope {
            feedsKeeper.refresh()
        }
    }
}
