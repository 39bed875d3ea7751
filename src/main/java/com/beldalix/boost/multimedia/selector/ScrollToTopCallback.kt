/*
 * Scrolls the media list back to its first item each time a value arrives; the received id itself
 * is not used.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.widget.IGFRecycler

/**
 * ============================================================================
 * 逻辑：列表回到顶部
 * 描述：每次收到通知时，投递一次回到第 0 项的滚动
 * ============================================================================
 */
class ScrollToTopCallback(private val selectRecycler: IGFRecycler) : (Long?) -> Unit {
    companion object {
        fun IGFRecycler.scrollToTop() = with(this) {
            // Posting defers the scroll until the work already queued on the view's thread has
            // run.
            post { scrollToPosition(0) }
        }
    }
    override fun invoke(id: Long?) {
        selectRecycler.scrollToTop()
    }
}
