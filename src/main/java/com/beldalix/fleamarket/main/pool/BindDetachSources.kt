/*
 * Teardown that unhooks the scene model's loading and joinData sources from the page's
 * feedsAppear.
 */
package com.beldalix.fleamarket.main.pool

internal class BindDetachSources(private val feeds: PoolFeeds, private val model: PoolSceneModel) : () -> Unit {
    override fun invoke() {
        feeds.feedsAppear.removeSource(model.loading)
        feeds.feedsAppear.removeSource(model.joinData)
    }
}
