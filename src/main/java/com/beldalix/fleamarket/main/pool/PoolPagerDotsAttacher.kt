/*
 * Casts the pager's adapter to EventPreviewAdapter, registers an observer that redraws the dots,
 * then gives the indicator a PoolPagerDotsAdapter wrapping both and draws once.
 */
package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

/** Attaches the event preview's dots to its pager: one dot per event, redrawn when the events change. */
internal class PoolPagerDotsAttacher(private val kind: Int) {
    fun attach(indicator: BaseDotsIndicator, pager: PoolEventPreviewPager) {
        // Throws unless the pager already has an EventPreviewAdapter set.
        val adapter = pager.adapter as EventPreviewAdapter
        // Only changes, inserts and removes redraw the dots.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = indicator.refreshDots()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = indicator.refreshDots()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = indicator.refreshDots()
        })
        indicator.pager = PoolPagerDotsAdapter(adapter, pager)
        // First draw, since the observer fires only on later changes.
        indicator.refreshDots()
    }
}
