/*
 * Action that refreshes the given tab's feeds through the scene model, using the page's activity
 * and passing true.
 */
package com.beldalix.fleamarket.main.pool

internal class RefreshFeedsAction(private val model: PoolSceneModel,
                                  private val feeds: PoolFeeds,
                                  private val tab: PoolTabItem) : () -> Unit {
    override fun invoke() {
        model.refreshFeeds(feeds.act, tab, true)
    }
}
