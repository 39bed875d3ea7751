/*
 * A FrameLayout for list cells that sets its height to its laid-out width, so each cell becomes
 * square.
 */
package com.beldalix.boost.multimedia.selector

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 自定义列表项视图，布局时把高度调整为与宽度一致，保持正方形。
 */
class MediaSelectorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // For example, width 200 and height 150 set layoutParams.height to 200. Reassigning
        // layoutParams makes the view request a new layout.
        if (width != height)
            layoutParams = layoutParams.apply { height = this@MediaSelectorItemView.width }
        // Posting queues the requestLayout on the view's message queue, so it runs after the
        // current layout pass instead of inside onLayout.
        post {
            requestLayout()
        }
    }
}
