/*
 * Logs page changes of the event preview pager and, once the dots indicator has a pager, refreshes
 * its dots in a later post so they match the new page.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class PoolPagerListener(
    val holder: EventPreviewViewHolder
) {
    fun onPageSelected(pager: PoolEventPreviewPager, position: Int) {
        val indicator: DotsIndicator = holder.indicator
        if (indicator.pager != null) {
            indicator.post { indicator.refreshDots() }
        }
        DebugLogger.d("PoolSceneEventPreview", false) { "onPageSelected: $position" }
    }
}
