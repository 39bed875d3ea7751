/*
 * Fills the click-tracking map with the keys BindExposureMarker uses: "index" from the position,
 * and "poolId" only when it is present.
 */
package com.beldalix.fleamarket.main.pool

internal class ClickExposureMarker(private val position: Int, private val feed: PoolPromotionItem) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick.put("index", "${position}")

        feed.vo.poolId?.also {
            utClick.put("poolId", "${it}")
        }
    }
}
