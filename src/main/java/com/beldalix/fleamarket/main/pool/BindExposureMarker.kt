/*
 * Puts the card's position under "index" into the exposure map, and adds "poolId" only when the
 * pool id is non-null.
 */
package com.beldalix.fleamarket.main.pool

internal class BindExposureMarker(private val position: Int, private val feed: PoolPromotionItem) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure.put("index", "${position}")

        feed.vo.poolId?.also {
            markExposure.put("poolId", "${it}")
        }
    }
}
