/*
 * Sets up each TabLayout tab from the adapter's current list at the same position. It sets the tab
 * label and, on the first set-up, a content description. It also registers exposure tracking with
 * query parameters built from the item. Finally it stores the item as the tab tag and attaches a
 * throttled click listener.
 */
package com.beldalix.fleamarket.main.home

import android.text.TextUtils
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.core.util.setThrottledClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeTabConfigurator(
    private val feedsContainer: FeedsPageContainer,
    private val tabs: IGFTabLayout,
    private val model: HomeModel,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tabItem: TabLayout.Tab, position: Int) {
        val item = feedsContainer.adapter.currentList[position]
        val key = item.key
        // The content description is set only while the tab has no text yet, so it is set once, on
        // the first configuration.
        if (TextUtils.isEmpty(tabItem.text) && !TextUtils.isEmpty(key)) {
            tabItem.view.setContentDescription(key)
        }
        tabItem.text = key
        tabItem.view.invalidate()

        tabItem.view.markExposure(tabs, "homeCategoryTab_exp") {
            it.putAll(HomeTabs.buildQueryParams(item))
        }

        // Bind click listener
        tabItem.tag = item
        tabItem.view.setThrottledClickListener(TabPoolSettingsClickListener(3, tabItem, model))
    }
}
