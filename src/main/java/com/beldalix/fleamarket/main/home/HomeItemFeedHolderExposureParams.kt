/*
 * Fills an exposure map with the item's position, its id, and the tab's order and code.
 */
package com.beldalix.fleamarket.main.home

class HomeItemFeedHolderExposureParams(
    private val position: Int,
    private val feedDO: HomeFeed,
    private val tab: HomeTabDO
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure["index"] = position.toString()
        markExposure["itemId"] = feedDO.vo.itemId.toString()
        // A missing tab order is sent as -1.
        markExposure["tabIndex"] = tab.order?.toString() ?: "-1"
        markExposure["tabCode"] = tab.code ?: ""
    }
}
