/*
 * Limits a FrameLayout's measured height to at most size pixels by replacing the parent's height
 * spec with an AT_MOST spec, while width passes through unchanged. Every mode value measures the
 * same way.
 */
package com.beldalix.boost.widget.dialog

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

class AtMostFrameLayout(
    val size: Int,
    val mode: Int,
    context: FragmentActivity
) : FrameLayout(context) {
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) = when (mode) {
        0 -> super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
        )

        else -> super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
        )
    }
}
