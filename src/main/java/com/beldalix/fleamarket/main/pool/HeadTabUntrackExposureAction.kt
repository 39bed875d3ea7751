package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

private class HeadTabUntrackExposureAction(
    private val holder: PoolTabHolder,
    private val callback: HeadTabAdapterCallback,
) : () -> Unit {
    /**
     * Reads itemView and parentView when invoked, not when this action is built.
     */
    override fun invoke() {
        untrackExposure(holder.itemView, callback.parentView)
    }
}
