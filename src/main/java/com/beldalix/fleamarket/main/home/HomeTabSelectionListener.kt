/*
 * Tab selection listener whose three callbacks all have empty bodies, so registering it has no
 * effect.
 */
package com.beldalix.fleamarket.main.home

import com.google.android.material.tabs.TabLayout

class HomeTabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
