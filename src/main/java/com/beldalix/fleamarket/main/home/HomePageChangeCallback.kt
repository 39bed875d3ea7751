/*
 * Turns a page change into a selection on HomeModel. It maps the position to a tab and resolves
 * that tab to its live sub tab, its first page-data tab, or itself. It writes the result to
 * selectedTab unless a pending preferTab that already matches the current selection must be kept.
 */
package com.beldalix.fleamarket.main.home

import androidx.viewpager2.widget.ViewPager2

class HomePageChangeCallback(
    private val model: HomeModel,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // runCatching turns a null list or an out-of-range position into null, so no selection is
        // made.
        val tab = runCatching { model.tabs.value?.get(position) }.getOrNull()
        if (tab != null) {
            // 点击首页 tab, 拿到第一个子 tab 别的类型里面的一个子 tab 第一个,或者本身
            val selected: HomeTab = tab.liveSubTab.value
                ?: tab.pageData?.value?.firstOrNull()
                ?: tab

            var skip: Boolean? = null
            val preferTab = model.preferTab.value as HomeTab?
            val selectedTab = model.selectedTab.value
            // Only when preferTab and selectedTab have the same key is the resolved tab checked
            // against preferTab.
            if (preferTab != null && selectedTab != null
                && HomeTabs.buildTabKey(preferTab) == HomeTabs.buildTabKey(selectedTab)) {
                val nextPreferKey = (model.preferTab.value as HomeTab?)?.let { HomeTabs.buildTabKey(it) }
                val subTabKey = HomeTabs.buildTabKey(selected)
                // If the resolved tab matches preferTab, the selection is accepted and preferTab
                // is cleared. Otherwise it is skipped, so the preferred tab stays selected; for
                // example, prefer and selected "A" with resolved "B" leaves selectedTab at "A".
                if (nextPreferKey == subTabKey) {
                    skip = subTabKey != model.selectedTab.value?.let { HomeTabs.buildTabKey(it) }
                    if (!skip) {
                        // 本身就选择的是目标 tab
                        model.preferTab.value = null // 重置 prefer tab 为空
                    }
                } else {
                    skip = true
                }
            }

            // Both null and false let the selection through.
            if (true != skip) {
                model.selectedTab.setValueIfChanged(selected)
            }
        }
    }
}
