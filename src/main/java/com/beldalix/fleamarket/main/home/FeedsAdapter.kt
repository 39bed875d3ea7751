/*
 * List adapter for a home feed tab: it diffs feeds by id and equality and maps each feed to one of
 * four holder types. It binds holders with the shared model and with the current tab, read through
 * getTab at bind time. After binding a non-cached feed it visits up to three following positions
 * that exist.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.common.AppHelpers
import com.beldalix.core.util.AppLogger

class FeedsAdapter(
    private val ctx: Context,
    private val recycler: HomeFeedsRecycler,
    private val getTab: () -> HomeTab,
    private val getTabIndex: () -> Int
): ListAdapter<HomeFeedVO, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<HomeFeedVO>() {
    // A row is the same feed by its id; its content when the feed is equal.
    override fun areItemsTheSame(oldItem: HomeFeedVO, newItem: HomeFeedVO) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: HomeFeedVO, newItem: HomeFeedVO) = oldItem == newItem
}) {
    // Must be set before the first bind, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var model: HomeModel

    init {
        // Fails at construction with ClassCastException unless ctx is an AppCompatActivity.
        ctx as AppCompatActivity
    }

    override fun getItemViewType(position: Int): Int {
        val feed = getItem(position)
        // Checks run in order, so a bottom-load feed wins over an event and an event wins over a
        // banner; a banner with a null or empty url falls to ITEM.
        return when {
            feed.isBottomLoad()  -> HomeFeedType.BOTTOM_LOAD.ordinal
            feed.vo.itemType == "e" -> HomeFeedType.EVENT.ordinal
            feed.banner?.url?.isNotEmpty() == true -> HomeFeedType.BANNER.ordinal
            else -> HomeFeedType.ITEM.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as BaseFeedHolder
        val feed = getItem(position)
        AppLogger.logStep("HomeRender", "bindFeedHolder") {
            "position=$position, itemId=${feed.vo.itemId}"
        }
        val currentModel = model
        val tab = getTab()
        getTabIndex()
        holder.bind(currentModel, recycler, position, tab, feed)
        if (AppHelpers.hasLocalCache(feed.vo)) {
            return
        }
        (position+1 .. position+3).filter { it< itemCount }.forEach {
            val nextFeed = getItem(it)
            nextFeed.vo.userAvatar?.let { model.runInScope { } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppLogger.logStep("HomeRender", "createFeedHolder") {
            "viewType=$viewType"
        }
        return when {
            viewType == HomeFeedType.BOTTOM_LOAD.ordinal -> BottomLoadHolder(parent as RecyclerView)
            viewType == HomeFeedType.EVENT.ordinal -> EventHolder(parent as RecyclerView)
            viewType == HomeFeedType.BANNER.ordinal -> HomeBannerHolder(parent)
            else -> HomeFeedItemViewHolder(parent)
        }
    }
}
