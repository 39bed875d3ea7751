/*
 * Binds a list of pool tabs into recycler pages. Each page is inflated from one layout, and its
 * feeds view is filled with the shared model, the tab and the page visibility monitor.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor

class PoolTabAdapter(ctx: AppCompatActivity, val monitor: PageVisibilityMonitor) : ListAdapter<PoolTabItem, FeedsViewHolder>(
    // ItemDiffCallback's kind 14, written here: pool tabs are the same tab by tabId.
    object : DiffUtil.ItemCallback<PoolTabItem>() {
        override fun areItemsTheSame(oldItem: PoolTabItem, newItem: PoolTabItem) = oldItem.tabId == newItem.tabId
        /**
         * Contents are compared by tabId alone, so a tab that keeps its id while other fields
         * change is not rebound by the diff.
         */
        override fun areContentsTheSame(oldItem: PoolTabItem, newItem: PoolTabItem) = oldItem.tabId == newItem.tabId
    }
) {
    // Must be set before the first bind, or reading it throws.
    lateinit var model: PoolSceneModel
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedsViewHolder {
        return FeedsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ig_recycler_view, parent, false))
    }

    override fun onBindViewHolder(holder: FeedsViewHolder, position: Int) {
        val bindTab = getItem(position)
        holder.feeds.bind(model, bindTab!!, monitor)
    }
}
