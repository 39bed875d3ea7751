/*
 * An action that detaches the given scroll listener from the container's recycler.
 */
package com.beldalix.fleamarket.main.pool

internal class RemoveScrollListenerAction
    (
    private val container: DiscoveryFeeds,
    private val scrollListener: FeedScrollListener,
):() -> Unit{
    override fun invoke() {
        container.recycler.removeOnScrollListener(scrollListener)
    }

}
