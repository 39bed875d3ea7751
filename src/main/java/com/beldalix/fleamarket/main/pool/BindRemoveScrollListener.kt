/*
 * Teardown that takes the given load-more listener off the page's recycler.
 */
package com.beldalix.fleamarket.main.pool

internal class BindRemoveScrollListener(private val feeds: PoolFeeds,
                                        private val scrollListener: LoadMoreScrollListener) : () -> Unit {
    override fun invoke() {
        feeds.recycler.removeOnScrollListener(scrollListener)
    }
}
