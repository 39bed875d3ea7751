/*
 * Lays out a title and an extra text in one horizontal row, centred vertically. After inflation it
 * finds both views by their tags and makes each a single line that is cut with an ellipsis at the
 * end. The title keeps its natural width, and the extra text fills whatever width remains.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class FeedTitleContainer @JvmOverloads constructor(
    context: Context, attributes: AttributeSet?
) : LinearLayout(context, attributes) {

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    var titleView: TextView? = null
    var extraView: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A tagged view that is missing or is not a TextView gives null and is skipped.
        // findViewWithTag also searches nested views, so a tagged view must be a direct child
        // here, or the LinearLayout.LayoutParams cast below throws.
        titleView = findViewWithTag<View?>("title") as? TextView
        extraView = findViewWithTag<View?>("extra") as? TextView
        titleView?.apply {
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END

            // A width of WRAP_CONTENT with weight 0 keeps the title at its text width. For
            // example, a 120px title in a 400px row leaves 280px for the extra text.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                weight = 0f
            }
        }
        extraView?.apply {
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END

            // A width of 0 with weight 1 gives the extra text only the space left over after the
            // title is measured.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = 0
                weight = 1f
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // After every layout pass, this posts a new layout request for the title so it is measured
        // again on the next frame.
        post { titleView?.requestLayout() }
    }
}
