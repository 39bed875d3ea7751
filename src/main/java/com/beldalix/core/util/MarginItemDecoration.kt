/*
 * Sets RecyclerView item spacing from constructor margins, with separate values for the first and
 * last items along the scroll axis. In vertical mode the first item gets firstTopMargin and the
 * last gets lastBottomMargin. In horizontal mode the first gets firstLeftMargin and the last gets
 * lastRightMargin. The cross-axis sides use the plain margins for every item.
 */
package com.beldalix.core.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MarginItemDecoration(
    val orientation: Orientation = Orientation.VERTICAL,
    val leftMargin: Int = 0,
    val topMargin: Int = 0,
    val rightMargin: Int = 0,
    val bottomMargin: Int = 0,
    val firstLeftMargin: Int = 0,
    val firstTopMargin: Int = 0,
    val lastRightMargin: Int = 0,
    val lastBottomMargin: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (orientation == Orientation.VERTICAL) {
            // Views without an adapter position, such as items being removed, return here without
            // any offsets being set.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // Without an adapter there is no last position to compare against, so no offsets are
            // set.
            val itemCount = parent.adapter?.itemCount ?: return

            when (position) {
                0 -> {
                    outRect.top = firstTopMargin
                }
                else -> {
                    outRect.top = topMargin
                }
            }
            // A single item is both first and last, so it gets firstTopMargin and
            // lastBottomMargin. With 5 items, position 4 gets lastBottomMargin and positions 1 to
            // 3 get topMargin and bottomMargin.
            when (position) {
                (itemCount - 1) -> {
                    outRect.bottom = lastBottomMargin
                }
                else -> {
                    outRect.bottom = bottomMargin
                }
            }
            outRect.left = leftMargin
            outRect.right = rightMargin
        } else {

            if (position == RecyclerView.NO_POSITION) {
                return
            }

            val itemCount = parent.adapter?.itemCount ?: return
            // The horizontal branch mirrors the vertical one: the first and last rules apply to
            // left and right instead of top and bottom.
            when (position) {
                0 -> {
                    outRect.left = firstLeftMargin
                }
                else -> {
                    outRect.left = leftMargin
                }
            }
            when (position) {
                (itemCount - 1) -> {
                    outRect.right = lastRightMargin
                }
                else -> {
                    outRect.right = rightMargin
                }
            }
            outRect.top = topMargin
            outRect.bottom = bottomMargin

        }
        // Runs for every item on every offset pass, so the message is built in a lambda rather
        // than eagerly.
        AppLogger.log(
            "MarginItemDecoration", false
        ) { "position:$position, orientation:$orientation, outRect:$outRect" }

    }

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

}
