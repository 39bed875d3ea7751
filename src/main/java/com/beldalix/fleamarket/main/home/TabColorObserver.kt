/*
 * Recolours a head-tab row each time the selected tab changes. The row counts as selected when its
 * tab's title equals the emitted tab's title. The emitted value must be a non-null HomeTab, or the
 * cast throws.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.R

class TabColorObserver(
    val tab: HomeTab,
    val view: HeadTabAdapter.TabViewHolder,
    val adapter: HeadTabAdapter
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val selectedTab = value as HomeTab
        val isSelected = tab.title == selectedTab.title
        if (isSelected) {
            view.titleText.setTextColor(adapter.act.getColor(R.color.app_white))
            view.root.setBackgroundResource(R.drawable.home_tool_item_bg)
        } else {
            view.titleText.setTextColor(adapter.act.getColor(R.color.app_text_secondary))
            view.root.setBackgroundResource(R.drawable.circle_main_tc_bg_12)
        }
    }
}
