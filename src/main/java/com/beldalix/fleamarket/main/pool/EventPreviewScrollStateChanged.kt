/*
 * Logs each scroll-state callback and, when the pager has reached the adapter's selectedPosition,
 * jumps it back to page 0.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.DebugLogger

internal fun handleEventPreviewScrollStateChanged(creator: EventPreviewViewHolder) {
    DebugLogger.log("PoolSceneEventPreview", false, AfterScrollToNextPreviewMessage)

    val currentItem = creator.pager.currentItem
    // 当变量 currentItem 的值等于 adapter.selectedPosition 的值，立即回到第一个
    if (currentItem == creator.adapter.selectedPosition) {
        DebugLogger.log("PoolSceneEventPreview", false, BackToBeginMessage)
        // Passing false disables the animation, so the pager lands on page 0 at once instead of
        // visibly scrolling back across every page.
        creator.pager.setCurrentItem(0, false)
    }
}
