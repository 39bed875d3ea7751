package com.beldalix.fleamarket.main.pool

internal class BindTabSelectedObserver(private val feeds: PoolFeeds,
                                       private val model: PoolSceneModel,
                                       private val tab: PoolTabItem) : (PoolTabRef) -> Unit {
    /**
     * Recomputed on each tab switch: the scene must be visible and the selected id must equal this
     * tab's id.
     */
    override fun invoke(value: PoolTabRef) {
        val appearVisible = model.visibleFlag.value == true && value.id == tab.id
        feeds.feedsAppear.value = appearVisible
    }
}
