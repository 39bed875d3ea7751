package com.beldalix.boost.widget

import com.google.android.material.tabs.TabLayout

/** A tab change moves the strip: its children's visibility is checked once the layout settles. */
class TabSelectionHandler(private val tabLayout: IGFTabLayout) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tabLayout.post(TabLayoutRunnable(tabLayout, 0))
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tabLayout.post(TabLayoutRunnable(tabLayout, 1))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
