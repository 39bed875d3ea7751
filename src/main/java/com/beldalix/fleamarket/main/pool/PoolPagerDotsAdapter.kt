/*
 * Lets a dots indicator follow a PoolEventPreviewPager. The adapter's selectedPosition is the dot
 * count, and the pager position is folded into that range.
 */
package com.beldalix.fleamarket.main.pool

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager

internal class PoolPagerDotsAdapter(
    private val adapter: EventPreviewAdapter,
    private val pager: PoolEventPreviewPager,
) : BaseDotsIndicator.Pager {
    override val count: Int get() {
        return adapter.selectedPosition
    }

    override val currentItem: Int get() {
        // With selectedPosition 3 and the pager at 7, dot 1 is lit.
        return pager.currentItem % adapter.selectedPosition
    }

    override val isNotEmpty: Boolean get() {
        return adapter.selectedPosition > 0
    }

    override val isEmpty: Boolean get() = !isNotEmpty

    override fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        // This always scrolls smoothly, whatever smoothScroll asks for.
        pager.setCurrentItem(position, true)
    }

    /**
     * Page changes are not forwarded from here.
     */
    override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
        // 不需要处理
    }

    override fun removeOnPageChangeListener() {
        // 不需要处理
    }
}
