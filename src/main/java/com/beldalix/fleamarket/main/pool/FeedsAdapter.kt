/*
 * Shows PoolFeed items in a RecyclerView through ListAdapter, which diffs each submitted list by
 * id for identity and by equality for content. Items whose vo.itemType is "e" get the special
 * event layout and holder, and all other items get the default item holder. Binding passes each
 * holder the feed plus the recycler, tab, model and current list, so tab and model must be set
 * before the first bind.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

internal class FeedsAdapter(ctx: Context, private val recycler: FeedsRecycler): ListAdapter<Any, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Items are typed Any, but each one must be a PoolFeed, or the diff callback throws
         * ClassCastException.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as PoolFeed).id == (newItem as PoolFeed).id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = (oldItem as PoolFeed) == (newItem as PoolFeed)
    }
) {

    private val typeDefault = 1
    private val typeSpecial = 2

    init {
        // The adapter must be hosted by an AppCompatActivity; fails fast otherwise.
        ctx as AppCompatActivity
    }

    lateinit var tab: PoolTabItem
    lateinit var model: PoolSceneModel
    override fun getItemViewType(position: Int): Int {
        val feed = getItem(position) as PoolFeed
        return if (feed.vo.itemType == "e") {
            typeSpecial
        } else {
            typeDefault
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseFeedHolder).bind((getItem(position) as PoolFeed), recycler, tab, model, currentList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeSpecial) {
            PoolEventFeedHolder(LayoutInflater.from(parent.context).inflate(R.layout.pool_feed_special, parent, false))
        } else {
            PoolItemFeedHolder(LayoutInflater.from(parent.context).inflate(R.layout.pool_item_feeds_item, parent, false))
        }
    }
}
