/*
 * Grows the frame to a reported height, but only once it has been laid out with a nonzero height
 * below that value; null or smaller values change nothing.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.boost.widget.IGFrameLayout

class MoreViewHeightObserver(
    private val moreView : IGFrameLayout
) : (Int?) -> Unit {
    override fun invoke(item: Int?) {
        item?.let { maxHeight ->
            if (moreView.height > 0 && item > moreView.height) {
                moreView.layoutParams.height = maxHeight
                moreView.requestLayout()
            }
        }
    }
}
