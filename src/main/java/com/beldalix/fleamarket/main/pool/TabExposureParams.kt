/*
 * Fills an exposure parameter map with a tab's pool id, tab id, tab name and list position as
 * text.
 */
package com.beldalix.fleamarket.main.pool

internal class TabExposureParams(
    private val tab: PoolTab2,
    private val position: Int
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(exp: MutableMap<String, String>) {
        with(exp) {
            put("poolId", tab.poolId)
            put("poolTabId", tab.tabId)
            put("poolTabName", tab.tabName)
            put("index", position.toString())
        }
    }
}
