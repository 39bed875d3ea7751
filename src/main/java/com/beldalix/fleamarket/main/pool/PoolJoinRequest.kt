/*
 * Holds the pool id, passed to TimestampedText, together with the optional pool.
 */
package com.beldalix.fleamarket.main.pool

class PoolJoinRequest(
    poolId: String,
    pool: PoolDetailItem?,
) : TimestampedText(poolId) {
    val pool: PoolInfoItem? = pool
}
