/*
 * On a tab change, shows feeds only if the scene is loading and the new tab is this one.
 */
package com.beldalix.fleamarket.main.pool

internal class PoolTabChangeHandler(
    private val feeds: DiscoveryFeeds,
    private val tabsScene: DiscoveryTabScene,
    private val tab: TripleStringItem,
):(PoolTab2) -> Unit{
    override fun invoke(tab2: PoolTab2) {
        feeds.feedsAppear.value =
            tabsScene.loading.value == true && tab2.tabId == tab.tabId
    }

}
