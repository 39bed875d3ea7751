/*
 * Fills an exposure map with the pool id, the tab's id and name, and the feed's item id,
 * overwriting any existing entries under those keys.
 */
package com.beldalix.fleamarket.main.pool

class ExposureParamsFiller(
	private val holder: PoolEventFeedHolder,
	private val tab: PoolTabItem,
	private val feedDO: PoolFeed,
) : (MutableMap<String, String>) -> Unit {
	override fun invoke(markExposure: MutableMap<String, String>) {
		// Layout position is read at call time, not at construction.
		markExposure["index"] = holder.layoutPosition.toString()
		markExposure["poolId"] = tab.poolId
		markExposure["poolTabId"] = tab.tabId
		markExposure["poolTabName"] = tab.tabName
		markExposure["itemId"] = feedDO.vo.itemId.toString()
	}
}
