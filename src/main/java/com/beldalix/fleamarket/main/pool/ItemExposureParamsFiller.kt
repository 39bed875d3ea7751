/*
 * Fills an exposure parameter map with the row's current layout position and the tab and item
 * identifiers, overwriting any existing values under the same keys.
 */
package com.beldalix.fleamarket.main.pool

internal class ItemExposureParamsFiller(
    private val holder: PoolItemFeedHolder,
    private val tab: PoolTabItem,
    private val feedDO: PoolFeed,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(params: MutableMap<String, String>) {
        params.put("index", holder.layoutPosition.toString())
        params.put("poolId", tab.poolId)
        params.put("poolTabId", tab.tabId)
        params.put("poolTabName", tab.tabName)
        params.put("itemId", feedDO.vo.itemId.toString())
    }
}
