/*
 * Calls back into HomeTabFragment: action 0 schedules the appeared-tab selection on tabs, and any
 * other value selects it directly.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.widget.IGFTabLayout

class AppearedTabSelectRunnable(
    private val fragment: HomeTabFragment, private val tabs: IGFTabLayout, private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> fragment.scheduleAppearedTabSelect(tabs)
            else -> fragment.selectAppearedTab(tabs)
        }
    }
}
