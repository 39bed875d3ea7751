/*
 * Waits one interval, then repeatedly advances the pager one page with animation while the
 * adapter's selectedPosition is above zero, until the coroutine is cancelled.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.delay

internal suspend fun runEventPreviewLoop(creator: EventPreviewViewHolder) {
    delay(creator.loopIntervalMs.toLong())
    while (true) {
        if (creator.adapter.selectedPosition > 0) {
            val currentItem = creator.pager.currentItem
            // The remainder wraps the last page to the first, e.g. with itemCount 4, page 3
            // becomes (3 + 1) rem 4 = 0.
            creator.pager.setCurrentItem(
                currentItem.plus(1).rem(creator.adapter.itemCount), true
            )
        }
        delay(creator.loopIntervalMs.toLong())
    }
}
