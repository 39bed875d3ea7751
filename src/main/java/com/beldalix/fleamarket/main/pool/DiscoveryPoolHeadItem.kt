/*
 * Pool entry that adds a head response detail to the pool info it passes on.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolInfo

class DiscoveryPoolHeadItem(info: DiscoveryPoolInfo, val detail: DiscoveryPoolHeadResponse) :
    DiscoveryPoolItem(info)
