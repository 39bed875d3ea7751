/*
 * Grows the frame to a reported height, but only once it has been laid out with a nonzero height
 * below that value; null or smaller values change nothing.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.boost.widget.IGFrameLayout

class BlockItemHeightObserver(
    private val itemView : IGFrameLayout
) : (Int?) -> Unit {
    override fun invoke(item: Int?) {
        item?.let { maxHeight ->
            if (itemView.height > 0 && item > itemView.height) {
                itemView.layoutParams.height = maxHeight
                itemView.requestLayout()
            }
        }
    }
}
