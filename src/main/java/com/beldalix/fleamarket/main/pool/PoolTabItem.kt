package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolTab

/**
 * Passes id, name and poolId to PoolTab2 in that order; id 7 becomes "7".
 */
class PoolTabItem(
    val tab: PoolTab
) : PoolTab2(
    tab.id.toString(),
    tab.name,
    tab.poolId.toString()
)
