package com.beldalix.fleamarket.main.pool

import Q8.b_2
import Q8.e_2
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager

internal class PoolPagerDotsAdapter(
    private val adapter: EventPreviewAdapter,
    private val pager: PoolEventPreviewPager,
) : b_2 {
    override fun getCount(): Int {
        // The dot count is adapter.selectedPosition, not the pager's item count.
        return adapter.selectedPosition
    }

    override fun a(): Int {
        // Wraps the pager position into the dot range: item 7 with 3 dots selects dot 1.
        return pager.currentItem % adapter.selectedPosition
    }

    override fun e(): Boolean {
        return adapter.selectedPosition > 0
    }

    override fun b(position: Int) {
        pager.setCurrentItem(position, true)
    }

    override fun d(onPageChangeListenerHelper: e_2) {
        // 不需要处理
    }

    override fun c() {
        // 不需要处理
    }
}
