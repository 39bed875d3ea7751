package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity

class DiscoveryTabScene : TabLikeModel() {


    /**
     * LinkedHashMap keeps tabs in insertion order.
     */
    val feedHolders = LinkedHashMap<String, PoolTabModule>()

    fun refreshTabFeeds(act: AppCompatActivity, tab: TripleStringItem, initial: Boolean){
        // The key must already have a module, otherwise the !! throws.
        val module = feedHolders[tab.tabId]!!
        runInScope { module.feedsKeeper.refresh(initial) }
    }
}
