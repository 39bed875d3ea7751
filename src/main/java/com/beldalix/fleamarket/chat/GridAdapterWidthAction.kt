/*
 * Invoked as a no-argument function, it sets a grid item view's layout width to the adapter's
 * current itemWidth.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.widget.IGFrameLayout

/**
 * Helper for setting grid item width.
 */
internal class GridAdapterWidthAction(
    private val view: IGFrameLayout,
    private val grid: GridAdapter
) : () -> Unit {
    override fun invoke() {
        val gridWidth = grid.itemWidth
        // When the width already matches, the layout request is skipped.
        if (view.width != gridWidth) {
            view.layoutParams.width = gridWidth
            view.requestLayout()
        }
    }
}
