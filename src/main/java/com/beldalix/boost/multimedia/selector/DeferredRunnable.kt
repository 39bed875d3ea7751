/*
 * Runs one of two deferred view actions chosen by kind: 0 scrolls an IGFRecycler to its top, and
 * any other value squares a MediaSelectorItemView.
 */
package com.beldalix.boost.multimedia.selector

import android.view.ViewGroup
import com.beldalix.boost.widget.IGFRecycler

class DeferredRunnable(
    private val target: ViewGroup,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as IGFRecycler).scrollToTop()

            else -> {
                // Keep the item square: height follows width
                val view = target as MediaSelectorItemView
                // Layout params are reassigned only when the sides differ, because reassigning
                // them requests another layout pass; width 270 and height 240 sets height to 270.
                if (view.width != view.height) {
                    val layoutParams = view.layoutParams
                    layoutParams.height = view.width
                    view.layoutParams = layoutParams
                }
            }
        }
    }
}
