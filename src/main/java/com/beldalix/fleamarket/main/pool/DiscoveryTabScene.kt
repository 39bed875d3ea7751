package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity

class DiscoveryTabScene : TabLikeModel<PoolFeed>() {


    /**
     * LinkedHashMap keeps tabs in insertion order.
     */
    val feedHolders = LinkedHashMap<PoolTab2, PoolTabModule>()

    fun refreshTabFeeds(act: AppCompatActivity, tab: TripleStringItem, initial: Boolean){
        // The key must already have a module, otherwise the !! throws.
        val module = feedHolders[tab.key]!!
        launch { module.refresh(initial) }
    }
}
