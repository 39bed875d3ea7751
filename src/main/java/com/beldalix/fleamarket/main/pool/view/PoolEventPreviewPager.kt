/*
 * An attached PagerSnapHelper snaps pages. currentItem changes either through setCurrentItem or
 * when scrolling settles on the snapped view. select notifies listeners only on a real change.
 */
package com.beldalix.fleamarket.main.pool.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.main.pool.PoolPagerListener

/**
 * The event preview's pager: a horizontal list that snaps one page at a time and tells its listeners
 * the page it settles on.
 */
class PoolEventPreviewPager @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) :
    RecyclerView(ctx, attrs) {
    /**
     * Called in the order they were added, with this pager and the new position.
     */
    val pageChangeListeners = mutableListOf<PoolPagerListener>()
    private val snapHelper = PagerSnapHelper()

    /**
     * Starts at 0, so selecting page 0 first notifies nobody.
     */
    var currentItem = 0
        private set

    init {
        snapHelper.attachToRecyclerView(this)
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // select runs at once, before a smooth scroll ends. When the scroll settles on that page,
        // nothing is sent twice.
        if (smoothScroll) smoothScrollToPosition(item) else scrollToPosition(item)
        select(item)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            // Without a layout manager, nothing is selected.
            val lm = layoutManager ?: return
            snapHelper.findSnapView(lm)?.let { select(lm.getPosition(it)) }
        }
    }

    private fun select(item: Int) {
        if (item == currentItem) return
        currentItem = item
        pageChangeListeners.forEach { it.onPageSelected(this, item) }
    }
}
