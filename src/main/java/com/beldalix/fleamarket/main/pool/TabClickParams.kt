/*
 * Puts the pool's id and the tab's position, as text, into a click map.
 */
package com.beldalix.fleamarket.main.pool

private class TabClickParams(
    private val pool: PoolSummary,
    private val position: Int
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick["poolId"] = pool.poolId
        utClick["index"] = position.toString()
    }
}
