/*
 * Sets feedsAppear true only when the flag is true and the scene's joined tab matches this tab.
 */
package com.beldalix.fleamarket.main.pool

internal class FeedsAppearHandler(
    private val container: DiscoveryFeeds,
    private val tabsScene: DiscoveryTabScene,
    private val tab: TripleStringItem,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        container.feedsAppear.value =
            it && tabsScene.joinData.value?.tabId == tab.tabId
    }
}
