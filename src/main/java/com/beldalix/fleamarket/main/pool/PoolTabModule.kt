/*
 * Declares a tab module model that holds a FeedsKeeper of pool promotion items.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.modular.UnitModel

class PoolTabModule(tab: TripleStringItem, val feedsKeeper: FeedsKeeper<PoolPromotionItem>) : UnitModel()
