package com.beldalix.fleamarket.main.pool

import android.content.Context
import androidx.lifecycle.Observer

/** The tab's pools are reloaded each time the tab shows (DispatchingObserver's id 8, beside FishPoolTabFragment that creates it). */
class PoolRefreshOnShowObserver(val target: FishPoolModel, val extra: Context) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        target.refresh(extra,3)
    }
}
