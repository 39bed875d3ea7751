package com.beldalix.fleamarket.main.home

//刷新当前选中tab的数据
internal suspend fun refreshCurrentFeeds(model: HomeModel) {
    val selectedTab = model.selectedTab.value ?: return
    val selectedTitle = selectedTab.title ?: return
    // Returns silently when there is no selected tab, no title or no keeper.
    val feedKeeper = model.feedsKeepers[selectedTitle] ?: return
    feedKeeper.refresh()
}
