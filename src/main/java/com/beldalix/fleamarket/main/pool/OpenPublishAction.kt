/*
 * Click action that forwards to PoolFeeds.openPublish for its page, model and tab.
 */
package com.beldalix.fleamarket.main.pool

internal class OpenPublishAction(private val feeds: PoolFeeds, private val model: PoolSceneModel, private val tab: PoolTabItem) : () -> Unit {

    override fun invoke() {
        PoolFeeds.openPublish(feeds, model, tab)
    }
}
