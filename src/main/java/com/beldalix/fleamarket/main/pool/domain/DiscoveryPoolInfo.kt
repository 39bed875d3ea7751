package com.beldalix.fleamarket.main.pool.domain

/**
 * 马上入池
 */
class DiscoveryPoolInfo(
    override var poolId: Long?= null,
    override var logo: String? = null,

) : PoolInfo(poolId, logo, true) {

}
