/*
 * Keeps a grid item view's width equal to the adapter's itemWidth, requesting layout only when the
 * two differ.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.boost.widget.IGFrameLayout

internal class GridAdapterWidthSync(
    private val view: IGFrameLayout,
    private val adapter: GridAdapter
) : () -> Unit {
    override fun invoke() {
        if (view.width != adapter.itemWidth) {
            view.layoutParams.width = adapter.itemWidth
            view.requestLayout()
        }
    }
}
