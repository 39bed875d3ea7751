/*
 * Observer for the scene model's joinData. The page appears only when loading is true and the
 * selected tab is this page's tab.
 */
package com.beldalix.fleamarket.main.pool

internal class BindTabSelectedObserver(private val feeds: PoolFeeds,
                                       private val model: PoolSceneModel,
                                       private val tab: PoolTabItem) : (PoolTab2) -> Unit {
    override fun invoke(value: PoolTab2) {
        val appearVisible = model.loading.value == true && value.tabId == tab.tabId
        feeds.feedsAppear.value = appearVisible
    }
}
