/*
 * An action that stops feedsAppear from following the scene's loading and joinData sources.
 */
package com.beldalix.fleamarket.main.pool

internal class RemoveSourcesAction(
    val container: DiscoveryFeeds,
    val tabsScene: DiscoveryTabScene ,
):() -> Unit{
    override fun invoke() {
        container.feedsAppear.removeSource(tabsScene.loading)
        container.feedsAppear.removeSource(tabsScene.joinData)
    }

}
