/*
 * Runnable that scrolls a stored container to a stored position when it runs, and kind picks which
 * container type it is cast to.
 */
package com.beldalix.fleamarket.main.pool

import android.widget.FrameLayout

class DeferredAction(private val container: FrameLayout, private val position: Int, private val kind: Int): Runnable {


    override fun run() {
        when(kind) {
            0 -> (container as PoolHeadTab).Prepare4.scrollToPosition(position)
            1 -> (container as InTabScroller).scrollToDirect(position)
            else -> (container as PoolMultiTab).also {
                val anchorView = it.recycler.layoutManager?.findViewByPosition(position)
                // Nothing is centered if the item at that position is not currently laid out.
                if (anchorView != null) {
                    it.centerViewInRecycler(anchorView)
                }
            }
        }
    }
}
