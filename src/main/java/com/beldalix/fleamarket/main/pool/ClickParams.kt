/*
 * Fills a click-tracking map with the pool's id and its list position, stored as text.
 */
package com.beldalix.fleamarket.main.pool

private class ClickParams(
    private val pool: PoolSummary,
    private val position: Int
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick["poolId"] = pool.poolId
        utClick["index"] = position.toString()
    }
}
