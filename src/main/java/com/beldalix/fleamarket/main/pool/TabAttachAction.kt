package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

internal class TabAttachAction(
    private val adapter: PoolMultiTabAdapter, private val selectObserver: (PoolTab2?) -> Unit, private val holder: TabViewHolder
) : () -> Unit {
    /**
     * Stops exposure tracking for this holder's item view on the adapter's recycler.
     */
    override fun invoke() {
        adapter.model.joinData.observeForever(selectObserver)
        holder.itemView.untrackExposure(adapter.recyclerView)
    }
}
