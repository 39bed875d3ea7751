/*
 * Callback that starts the first load of a tab's feeds keeper when a page becomes fully visible.
 * It picks the tab's selected value, or the first tab when none is selected. It then asks the
 * model for that tab's keeper and launches load through the model only while the status is None,
 * so keepers already past None are not loaded again.
 */
package com.beldalix.fleamarket.main.home

import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.FeedsLoadStatus
import com.beldalix.core.util.DebugLogger as AppLog

internal class PageVisibilityHandler(private val holder: MultiFeedsPageHolder, private val position: Int, private val tab: HomeTab, private val tabs: List<HomeTab>, private val model: FeedsModel, private val pager: ViewPager2) : (page: Int, visibility: PageVisibility) -> Unit {
    override fun invoke(page: Int, visibility: PageVisibility) {
        // A holder whose view is detached from the window ignores every event.
        if (!holder.itemView.isAttachedToWindow) return
        if (visibility.type == VisibilityType.FullVisible) {
            AppLog.debug("IGF-HOME", false) { "page:$page FullVisible" }
            // 仅为当前可见页及其相邻页发起加载
            if (position in (page - 1)..(page + 1)) {
                val selectedTab = tab.selectedTab.value ?: tabs.firstOrNull()
                if (selectedTab != null) {
                    val keeper = model.keeperFor(pager.context, selectedTab)
                    if (keeper != null && keeper.loadStatus.value == FeedsLoadStatus.None) {
                        model.launchInScope { keeper.load() }
                    }
                }
            }
        }
    }
}
