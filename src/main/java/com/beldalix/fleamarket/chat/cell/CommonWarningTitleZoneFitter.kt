/*
 * After layout, hides the test frame if it got no width and lets the title zone take the free row
 * space.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.LinearLayout

internal class CommonWarningTitleZoneFitter(private val holder: CommonWarningContentHolder) : () -> Unit {
    override fun invoke() {
        if (holder.layoutTest.width <= 0) {
            holder.layoutTest.visibility = View.GONE
            // Clearing afterLayout stops further post-layout callbacks on the hidden frame.
            holder.layoutTest.afterLayout = null
            holder.titleZone.apply {
                layoutParams = layoutParams.apply {
                    // Width 0 plus weight 1 fills the leftover LinearLayout space; other params
                    // get only width 0.
                    width = 0
                    (this as? LinearLayout.LayoutParams)?.weight = 1.0f
                }
            }
        }
    }
}
