/*
 * Binds one page of feeds per tab and reuses recycled DiscoveryFeeds views. Each bind first runs
 * the reset actions queued by the previous bind. It then wires the shared model's loading and
 * joinData into the page, and fetches or creates the tab's PoolTabModule in model.feedHolders. It
 * starts a first load when that module's keeper is idle. Finally it queues reset actions for the
 * sources, scroll listener and observers added here.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.IdleEvent
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.CallbackWrapper
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor

/**
 * Rebinds a recycled page of tab feeds; the shared DiscoveryTabScene must be assigned to model
 * before the first bind.
 */
class PoolFeedAdapter(
    ctx: AppCompatActivity,
    val monitor: PageVisibilityMonitor, //暂未启用
) : ListAdapter<TripleStringItem, FeedViewHolder>(
    object : DiffUtil.ItemCallback<TripleStringItem>() {
        override fun areItemsTheSame(oldItem: TripleStringItem, newItem: TripleStringItem) = oldItem.tabId == newItem.tabId
        /**
         * Contents compare only tabId as well, so a tab whose other fields change but whose tabId
         * stays the same is not rebound. For example, old and new items with tabId "7" count as
         * unchanged.
         */
        override fun areContentsTheSame(oldItem: TripleStringItem, newItem: TripleStringItem) = oldItem.tabId == newItem.tabId
    }
) {
    // Shared by every page, and reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var model: DiscoveryTabScene

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_pool_feed_item, parent, false)
        return FeedViewHolder(v)
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val tab = getItem(position)
        val feeds = holder.feeds

        // 先执行上一次绑定留下的解绑回调
        for (unbind in feeds.resetActions) {
            unbind()
        }
        feeds.resetActions.clear()
        // A recycled view may still show the previous tab's position and items, so both are
        // cleared before the new tab's feeds arrive.
        feeds.recycler.scrollTo(0, 0)
        feeds.adapter.submitList(emptyList())
        feeds.boundModel = model
        feeds.boundTab = tab
        // These sources are added on every bind of this holder. RemoveSourcesAction, queued below
        // with the same model, is the reset step paired with them.
        feeds.feedsAppear.addSource(model.loading, CallbackWrapper(9, { loading: Any? ->
            FeedsAppearHandler(feeds, model, tab)(loading == true)
        }))
        feeds.feedsAppear.addSource(model.joinData, CallbackWrapper(9, { selected: Any? ->
            (selected as? PoolTab2)?.let(PoolTabChangeHandler(feeds, model, tab))
        }))
        feeds.adapter.listener = model

        // 为该tab准备流数据，已存在时复用
        val act = feeds.ctx as AppCompatActivity
        // One PoolTabModule per tab.tabId, created and attached only on first bind; later binds reuse it.
        synchronized(model.feedHolders) {
            model.feedHolders.getOrPut(tab.tabId) {
                PoolTabModule(
                    tab,
                    FeedsKeeper(
                        "DiscoveryFeeds_${tab.tabId}",
                        { it },
                        { page, size -> prepareFeedsFor(this, page, size, act, tab) },
                    ),
                ).also { it.attachAsSubordinate(act, act, model) }
            }
        }
        val tabFeeds = model.feedHolders[tab.tabId]!!
        // A tab's first load starts from the keeper's idle state; a loaded tab keeps its feeds.
        if (tabFeeds.feedsKeeper.loadState.value is IdleEvent) {
            model.refreshTabFeeds(act, tab, false)
        }

        feeds.addResetAction(RemoveSourcesAction(feeds, model))
        val scrollListener = FeedScrollListener(feeds, model, tab)
        feeds.recycler.addOnScrollListener(scrollListener)
        feeds.addResetAction { feeds.recycler.removeOnScrollListener(scrollListener) }
        feeds.recycler.bindTab(model, tab, feeds.feedsAppear)

        // The result of observeWithCancel is queued as a reset action, so the next bind of this
        // holder runs it before observing another tab's keeper.
        feeds.addResetAction(
            tabFeeds.feedsKeeper.feeds.observeWithCancel(feeds.findHostPage(), DiscoveryDispatchingObserver(6, tabFeeds, feeds))
        )
        feeds.addResetAction(
            tabFeeds.feedsKeeper.showState.observeWithCancel(
                feeds.findHostPage(),
                DiscoveryFeedsStateObserver(feeds, tabFeeds, model, tab)
            )
        )
    }
}
