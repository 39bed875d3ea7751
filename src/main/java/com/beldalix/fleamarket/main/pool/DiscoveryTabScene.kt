package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.ChildrenVisibilityHost
import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck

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

    /** A feed row has its final size: the list checks again which rows are exposed. */
    fun onFeedLaidOut(item: PoolPromotionItem, holder: FeedItemViewHolder) {
        (holder.itemView.parent as? ChildrenVisibilityHost)?.postChildrenVisibilityCheck()
    }
}
