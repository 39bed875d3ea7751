/*
 * Builds a pool info item from a head response and keeps the response itself as detail.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

class PoolDetailItem(
    val detail: PoolHeadResponse,
) : PoolInfoItem(
    info=detail.poolInfo.asRealPoolInfo(),
    joinedStatus=detail.joinedStatus
)
