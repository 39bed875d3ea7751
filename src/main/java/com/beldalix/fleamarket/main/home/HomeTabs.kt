/*
 * Works on the home tab tree, where a HomeTab holds its child tabs in pageData and points back to
 * its parent. The helpers search the tree, derive string keys and query maps from tabs, copy
 * exposure arguments between two trees by title, and build the tree from server tab objects.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.MutableLiveData

internal object HomeTabs {
    /**
     * Depth-first by title: a tab is checked before its children and its whole subtree before the
     * next sibling, so the first match in that order wins; null when nothing matches.
     */
    fun findTab(tabCode: String, tabs: List<HomeTab>): HomeTab? {
        tabs.forEach { tab ->
            if (tab.title == tabCode) return tab
            val pageData = tab.pageData
            if (pageData != null && pageData.value != null) {
                val found = findTab(tabCode, pageData.value!!)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Follows first children down, stopping at a tab whose pageData is null or holds a null or
     * empty list; an empty input returns null.
     */
    fun findLeafTab(tabs: List<HomeTab>): HomeTab? {
        if (tabs.isEmpty()) return null
        var currentTab = tabs.first()
        while (true) {
            val pageData = currentTab.pageData ?: return currentTab
            if (pageData.value == null || pageData.value!!.isEmpty()) break
            currentTab = pageData.value!!.first()
        }
        return currentTab
    }

    fun buildTabKey(tab: HomeTab): String {
        // Throws when the title is null; a null key or channel appears as "null" in the result.
        val title = tab.title!!
        val key = tab.key
        val label = tab.label ?: ""
        val selected = tab.selected
        val bannerUrl = tab.banner?.url ?: ""
        val pageDataSignature = tab.pageData?.value?.let(::buildSignature) ?: ""
        val channel = tab.channel
        return "$title-$key-$label-$selected-$bannerUrl-$pageDataSignature-$channel"
    }

    /**
     * Children are folded in recursively, so a change anywhere below alters the signature;
     * sortedBy is stable, so tabs of equal type keep list order.
     */
    fun buildSignature(tabs: List<HomeTab>): String {
        // Children are ordered by their type (position) before joining, not by list order.
        return tabs.sortedBy { it.type }.joinToString(",") { tab ->
            val title = tab.title ?: ""
            val key = tab.key ?: ""
            val label = tab.label ?: ""
            val selected = tab.selected
            val pageDataSignature = tab.pageData?.value?.let(::buildSignature) ?: ""
            val channel = tab.channel ?: ""
            "$title-$key-$label-$selected-$pageDataSignature-$channel"
        }
    }

    fun buildQueryParams(tab: HomeTab): LinkedHashMap<String, String> {
        val parent = tab.parent
        val tabIndex = tab.type
        val tabCode = tab.title ?: ""
        val map = LinkedHashMap<String, String>()
        // A sub-tab reports its parent's index and code as tabIndex and tabCode, and its own as
        // subTabIndex and subTabCode.
        if (parent != null) {
            map["tabIndex"] = parent.type.toString()
            map["tabCode"] = parent.title ?: ""
            map["subTabIndex"] = tabIndex.toString()
            map["subTabCode"] = tabCode
        } else {
            map["tabIndex"] = tabIndex.toString()
            map["tabCode"] = tabCode
        }
        val exposureArgs = tab.exposureArgs
        if (exposureArgs != null) {
            // Added last, so exposure keys with the same names overwrite the position entries.
            map.putAll(exposureArgs)
        }
        return map
    }

    /**
     * Copies exposureArgs, null included, from the first fromList tab with the same title, then
     * recurses when both tabs have child lists; unmatched tabs keep theirs.
     */
    fun mergeTabState(current: List<HomeTab>, fromList: List<HomeTab>) {
        for (index in current.indices) {
            val candidate = fromList.firstOrNull { it.title == current[index].title }
            if (candidate != null && current[index].title == candidate.title) {
                current[index].exposureArgs = candidate.exposureArgs
                val currentChildren = current[index].pageData?.value
                val oldChildren = candidate.pageData?.value
                if (currentChildren != null && oldChildren != null) {
                    mergeTabState(currentChildren, oldChildren)
                }
            }
        }
    }

    /**
     * The server's tabs as the screen's tabs: the index is the tab's type (its position in the
     * strip), the code its title, the display name its key (the strip's text), the url its label
     * (the web page reads it), dynamic its selected (a web page); sub-tabs become the tab's page data, each with its parent.
     */
    fun fromTabDOs(list: List<HomeTabDO>, parent: HomeTab? = null): List<HomeTab> = list.mapIndexed { index, tabDO ->
        HomeTab(index).apply {
            title = tabDO.code
            label = tabDO.url
            selected = tabDO.dynamic
            key = tabDO.displayName
            channel = tabDO.url
            banner = tabDO.banner
            exposureArgs = tabDO.trackParams
            this.parent = parent
            // Children get this tab as parent and their list index as type; a null sub list leaves
            // pageData null.
            pageData = tabDO.subHomeHeadList?.let { MutableLiveData(fromTabDOs(it, this)) }
        }
    }
}
