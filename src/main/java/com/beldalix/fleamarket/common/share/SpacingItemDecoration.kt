/*
 * Adds horizontal gaps between RecyclerView items without padding the outer edges of the list.
 */
package com.beldalix.fleamarket.common.share

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    private val includeEdge = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Middle items get spacing on both sides, so neighbours end up two spacings apart: with
        // spacing 8, each gap is 16 pixels. A lone item at position 0 gets only a right offset.
        val position = parent.getChildAdapterPosition(view)
        val count: Int = parent.adapter?.itemCount ?: 0
        if (includeEdge) {
            // The first and last items get no spacing on their outer side.
            if (position == 0) {
                outRect.left = 0
                outRect.right = spacing
            } else if (position == count - 1) {
                outRect.left = spacing
                outRect.right = 0
            } else {
                outRect.left = spacing
                outRect.right = spacing
            }
        } else {
            outRect.left = spacing
            outRect.right = spacing
        }
    }
}
