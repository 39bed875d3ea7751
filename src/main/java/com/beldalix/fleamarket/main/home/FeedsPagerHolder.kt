/*
 * Binds a page that has sub tabs: a HomeSubTabView strip above a FeedsPageContainer, both fed the
 * tab's page-data list. Each bind first cancels what the previous bind registered. It then
 * observes the tab's sub-tab LiveData and the model's selected tab against the host page's
 * lifecycle, and registers a visibility listener. Their cancel actions are kept in
 * `pendingActions` for the next bind.
 */
package com.beldalix.fleamarket.main.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.main.web.WebListener

class FeedsPagerHolder(parent: ViewGroup) :
    ViewPagerHolder(parent as RecyclerView, LayoutInflater.from(parent.context).inflate(R.layout.feed_page_wrap, parent, false)) {

    val tabView: HomeSubTabView by lazy { itemView.findViewById(R.id.tabView) }
    val feedsView: FeedsPageContainer by lazy { itemView.findViewById(R.id.feedsView) }

    override fun bind(
        model: HomeModel, pager: ViewPager2, position: Int,
        tab: HomeTab, monitor: PageVisibilityMonitor, webViewProvider: WebListener
    ) {
        // Has to run before the new registrations below, or a recycled holder would keep reacting
        // to the tab it showed before.
        pendingActions.forEach { it() }
        pendingActions.clear()
        // With no page data, both views are bound to an empty list.
        val tabs = tab.pageData?.value ?: emptyList()
        tabView.bind(model, tabs)
        feedsView.bind(model, tabs, monitor, webViewProvider)
        // HomeObserver mode 1 moves the inner pager to the sub tab whose title matches each
        // emitted HomeTab.
        pendingActions.add(tab.liveSubTab.observeWithCancel(pager.findHostPage(), HomeObserver(this, 1)))
        pendingActions.add(
            model.selectedTab.observeWithCancel(pager.findHostPage(), HomeSwitchObserver(1, model, pager))
        )
        val visibilityListener = FeedsPagerVisibilityListener(this, position, tab, tabs, model, pager)
        // Registers the listener and returns the action that removes it again.
        pendingActions.add(monitor.addListener(visibilityListener))
    }
}
