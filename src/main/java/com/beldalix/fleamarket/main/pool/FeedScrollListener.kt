package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class FeedScrollListener(private val discoveryFeeds: DiscoveryFeeds, private val model: DiscoveryTabScene, private val tab: PoolTab2):
    RecyclerView.OnScrollListener() {

    /**
     * This fires on every scroll-state change, so loadFeeds may be requested repeatedly while the
     * condition holds.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = discoveryFeeds.recycler.layoutManager as LinearLayoutManager
        val total = layoutManager.itemCount
        val last = layoutManager.findLastVisibleItemPosition()
        // Load more feeds when close to the end of the list.
        if(total - last <= 5) {
            discoveryFeeds.ctx as AppCompatActivity
            // Throws if no holder is registered for tab.tabId.
            val holder = model.feedHolders[tab.tabId]!!
            model.runInScope {
                loadFeeds(holder)
            }
        }
    }
}
