/*
 * Builds a pool summary from the info, with the pool id as text and a missing logo as an empty
 * string.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolInfo

open class DiscoveryPoolItem(val info: DiscoveryPoolInfo) : PoolSummary(
    info.poolId.toString(),
    info.logo ?: "",
    ""
)
