/*
 * Wraps a height update in a Runnable. The target must be the view type its kind expects, or the
 * cast throws when run.
 */
package com.beldalix.fleamarket.main.pool.view

import android.widget.FrameLayout

// kind 0 refreshes a StackImageGalleryView, any other kind applies the height to an AbnormalStatusView
class LayoutHeightUpdater(
    private val target: FrameLayout, private val height: Int?, private val kind: Int
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                StackImageGalleryIndexListener.onIndexChanged(
                    target as StackImageGalleryView, height
                )
            }

            else -> {
                val view = target as AbnormalStatusView
                val layoutParams = view.layoutParams
                // Non-zero kinds need a non-null height, or this throws. Reassigning layoutParams
                // makes the view apply the new height.
                layoutParams.height = height!!
                view.layoutParams = layoutParams
            }
        }

    }
}
