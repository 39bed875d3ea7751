package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure
import com.beldalix.fleamarket.main.CallbackWrapper

internal class TabAttachAction(
    private val adapter: PoolMultiTabAdapter, private val selectObserver: (Any?) -> Unit, private val holder: TabViewHolder
) : () -> Unit {
    /**
     * Stops the holder's select observer and exposure tracking for its item view on the adapter's recycler.
     */
    override fun invoke() {
        adapter.model.joinData.removeObserver(CallbackWrapper(15, selectObserver))
        holder.itemView.untrackExposure(adapter.recyclerView)
    }
}
