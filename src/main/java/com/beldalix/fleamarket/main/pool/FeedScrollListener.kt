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
            // Throws if no holder is registered for tab.id or if it is not a PoolTabModule.
            val holder = model.feedHolders[tab.id]!! as PoolTabModule
            model.runInScope {
                holder.loadFeeds()
            }
        }
    }
}
