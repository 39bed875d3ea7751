/*
 * Observer for the scene model's loading value. The page appears only when loading is true and the
 * current joinData tab is this page's tab. A null value throws at the !! assertion.
 */
package com.beldalix.fleamarket.main.pool

internal class BindAppearObserver(private val feeds: PoolFeeds,
                                  private val model: PoolSceneModel,
                                  private val tab: PoolTabItem) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        val curTab = this@BindAppearObserver.model.joinData.value
        val tabAppear = curTab != null && curTab.tabId == tab.tabId;
        feeds.feedsAppear.value = value!! && tabAppear
    }
}
