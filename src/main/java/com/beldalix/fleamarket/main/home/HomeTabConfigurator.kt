package com.beldalix.fleamarket.main.home

import android.text.TextUtils
import tablayout.TabConfigListener
import tablayout.TabItem
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.core.util.setThrottledClickListener

/**
 * Fills each tab from the pager adapter item at the same position, so tab and adapter order must
 * match.
 */
class HomeTabConfigurator(
    private val feedsContainer: FeedsPageContainer,
    private val tabs: IGFTabLayout,
    private val model: HomeModel,
) : TabConfigListener {
    override fun configureTab(tabItem: TabItem, position: Int) {
        val item = feedsContainer.adapter.getItem(position)
        val key = item.key
        // The key becomes the accessibility description only when the tab shows no label.
        if (TextUtils.isEmpty(tabItem.label) && !TextUtils.isEmpty(key)) {
            tabItem.view.setContentDescription(key)
        }
        tabItem.key = key
        tabItem.view?.refresh()

        tabItem.view.markExposure(tabs, "homeCategoryTab_exp") {
            buildMap { setupView9Params(item) }
        }

        // Bind click listener
        tabItem.tabData = item
        // The tab data is stored first so the click handler sees the current item.
        tabItem.view.setThrottledClickListener {
            featureTabView(tabItem, model)
        }
    }
}
