/*
 * Runnable that, when executed, hands the holder's item view to the adapter's onViewSelected
 * callback.
 */
package com.beldalix.fleamarket.main.pool

class ItemClickRunnable(
    val adapter: HeadTabAdapterCallback,
    val holder: PoolTabHolder,
    val kind: Int
) : Runnable {

    override fun run() {
        adapter.onViewSelected(holder.itemView)
    }
}
