/*
 * Routes a scroll change from a NestedScrollView by kind. Kind 0 hands the view to InTabScroller's
 * shared handler, and any other kind calls each scroll listener of a DetailScroller. Kind must
 * match the view's real type, or the cast throws.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.core.widget.NestedScrollView
import com.beldalix.fleamarket.main.pool.detail.DetailScroller

class DetailScrollListener(private val target: NestedScrollView, private val kind: Int) :
    View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            0 -> InTabScroller.handleScrollChange(
                target as InTabScroller,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
            else -> {
                val scroller = target as DetailScroller
                // Notify a copy of the registered listeners
                scroller.scrollListeners.toSet().forEach {
                    // Because the loop runs over the copy, a listener that registers or
                    // unregisters during its call cannot disturb this loop. Equal entries collapse
                    // in the set, so each runs once.
                    it(scrollX, scrollY, oldScrollX, oldScrollY)
                }
            }
        }

    }
}
