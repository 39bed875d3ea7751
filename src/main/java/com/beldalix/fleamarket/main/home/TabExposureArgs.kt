/*
 * Adds the query parameters that HomeTabs builds for the tab to an exposure map, overwriting any
 * keys that are already there.
 */
package com.beldalix.fleamarket.main.home

class TabExposureArgs(
    private val tab: HomeTab,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure.putAll(HomeTabs.buildQueryParams(tab))
    }
}
