/*
 * Per-tab model that holds its tab, a feeds keeper, and selectedId LiveData starting at -1.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.modular.UnitModel

open class TabViewModel (val tab: PoolTabItem, val feedsKeeper: FeedsKeeper<PoolFeed>): UnitModel() {

    val selectedId = MutableLiveData(-1L)
}
