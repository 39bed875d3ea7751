/*
 * Detaches the given scroll listener from the recycler the layout holds at call time.
 */
package com.beldalix.fleamarket.main.home

internal class RemoveScrollListener(
    private val layout: HomeFeedsLayout,
    private val scrollListener: FeedsScrollListener,
) : () -> Unit {
    override fun invoke() {
        layout.recycler.removeOnScrollListener(scrollListener)
    }
}
