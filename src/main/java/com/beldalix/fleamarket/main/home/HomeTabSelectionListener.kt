package com.beldalix.fleamarket.main.home

import tablayout.TabItem
import tablayout.TabSelectionListener

/**
 * Every callback is empty, so tab selection events are ignored here.
 */
class HomeTabSelectionListener : TabSelectionListener {
    override fun onTabSelected(tab: TabItem) {
    }

    override fun onTabUnselected(tab: TabItem) {
    }

    override fun onTabReselected(tab: TabItem) {
    }
}
