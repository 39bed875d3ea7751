package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.StartEvent
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.boost.modular.UnitModel

open class TabViewModel (val tab: PoolTabItem, val feedsKeeper: FeedsKeeper<PoolFeed>): UnitModel() {

    /**
     * Starts at -1 until a selection is posted.
     */
    val selectedId = MutableLiveData(-1L)

    /** True while the tab's feeds load: the refresh flag the page's pull-to-refresh waits on. */
    val refreshing = MainThreadMediator<Boolean>().apply {
        addSource(feedsKeeper.loadState) { value = it is StartEvent }
    }
}
