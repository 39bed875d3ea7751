/*
 * Maps RealPoolInfo onto PoolSummary: poolId becomes a string and a null logo becomes empty.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.RealPoolInfo

open class PoolInfoItem(
    val info:RealPoolInfo,
    var joinedStatus:Int?,
) : PoolSummary(
    poolId = info.poolId.toString(),
    logo = info.logo ?: "",
    name = info.name,
)
