/*
 * Holds a pool's id, logo and flags, and narrows it to one of two subtypes by checking the
 * discoveryPool flag before casting.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

open class PoolInfo @JvmOverloads constructor(
    open var poolId: Long? = null,
    open var logo: String? = null,
    open var discoveryPool: Boolean? = false,
    open var redpoint: Boolean? = false
) : Navigation, Serializable {

    /**
     * Only a true flag passes; false or null throws IllegalArgumentException.
     */
    fun asDiscoveryPoolInfo(): DiscoveryPoolInfo {
        if (discoveryPool != true) {
            throw IllegalArgumentException("Cannot cast to DiscoveryPoolInfo for which is a real pool info. (discoveryPool=false)")
        }
        return this as DiscoveryPoolInfo
    }

    /**
     * A null flag counts as a real pool, so only true throws.
     */
    fun asRealPoolInfo(): RealPoolInfo {
        if (discoveryPool == true) {
            throw IllegalArgumentException("Cannot cast to RealPoolInfo for which is a discovery pool info. (discoveryPool=true)")
        }
        return this as RealPoolInfo
    }
}
