package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

private class HeadTabUntrackExposureAction(
    private val holder: PoolTabHolder,
    private val callback: HeadTabAdapterCallback,
) : () -> Unit {
    /**
     * Reads itemView and recyclerView when invoked, not when this action is built.
     */
    override fun invoke() {
        holder.itemView.untrackExposure(callback.recyclerView)
    }
}
