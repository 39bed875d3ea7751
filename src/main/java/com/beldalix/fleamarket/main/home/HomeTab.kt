/*
 * A mutable model of a home tab that can hold a parent, pages of sub tabs and an observable
 * selected sub tab. Equality and hashing both go through the key built by HomeTabs.buildTabKey, so
 * two separate instances with the same key are treated as the same tab in sets and maps.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.MutableLiveData

class HomeTab(val type: Int) {
    var label: String? = null
    var banner: BannerImage? = null
    var channel: String? = null
    var parent: HomeTab? = null
    var key: String? = null
    var pageData: MutableLiveData<List<HomeTab>>? = null
    /**
     * The LiveData itself is never null, but the value it holds is null when no sub tab is chosen;
     * FeedsPagerVisibilityListener then falls back to the first tab.
     */
    val liveSubTab: MutableLiveData<HomeTab?> = MutableLiveData()
    var exposureArgs: Map<String, String>? = null
    var selected: Boolean? = false
    var badgeCount: Int? = null
    /** The home fragment turns pull-to-refresh off while a tab with this set to true is shown. */
    var refreshDisabled: Boolean? = null
    var title: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTab) return false
        return HomeTabs.buildTabKey(this) == HomeTabs.buildTabKey(other)
    }

    override fun hashCode(): Int {
        return HomeTabs.buildTabKey(this).hashCode()
    }

    companion object {
        const val NONE = 0
    }
}
