/*
 * Writes the pool's id and position into an exposure map, replacing any earlier values under those
 * keys.
 */
package com.beldalix.fleamarket.main.pool

private class ExposureParams(
    private val pool: PoolSummary,
    private val position: Int
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure["poolId"] = pool.poolId
        markExposure["index"] = position.toString()
    }
}
