package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.attacher.DotsIndicatorAttacher

/** Attaches the event preview's dots to its pager: one dot per event, redrawn when the events change. */
internal class PoolPagerDotsAttacher(private val kind: Int) :
    DotsIndicatorAttacher<PoolEventPreviewPager, EventPreviewAdapter>() {
    fun attach(indicator: BaseDotsIndicator, pager: PoolEventPreviewPager) = setup(indicator, pager)

    override fun getAdapterFromAttachable(attachable: PoolEventPreviewPager) =
        attachable.adapter as EventPreviewAdapter?

    override fun registerAdapterDataChangedObserver(
        attachable: PoolEventPreviewPager, adapter: EventPreviewAdapter, onChanged: () -> Unit
    ) {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        })
    }

    override fun buildPager(attachable: PoolEventPreviewPager, adapter: EventPreviewAdapter): BaseDotsIndicator.Pager =
        PoolPagerDotsAdapter(adapter, attachable)
}
