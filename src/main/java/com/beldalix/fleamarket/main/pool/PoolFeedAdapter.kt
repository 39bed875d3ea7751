package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.selector.ItemDiffCallback
import com.beldalix.core.base.observeState
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.main.CallbackWrapper
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor

/**
 * Rebinds a recycled page of tab feeds; the shared DiscoveryTabScene must be assigned to model
 * before the first bind.
 */
class PoolFeedAdapter(
    ctx: AppCompatActivity,
    val monitor: PageVisibilityMonitor, //暂未启用
) : ListAdapter<TabItem, FeedViewHolder>(ItemDiffCallback(10)) {
    lateinit var model: DiscoveryTabScene

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_pool_feed_item, parent, false)
        return FeedViewHolder(v)
    }

    /**
     * Each step that attaches something registers an unbinder, so the next bind of this holder
     * detaches it before the holder serves another tab.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val tab = getItem(position)
        val feeds = holder.feeds

        // 先执行上一次绑定留下的解绑回调
        for (unbind in feeds.unbinders) {
            unbind()
        }
        feeds.unbinders.clear()
        // Reset scroll and items so a recycled holder does not briefly show the previous tab's
        // feed.
        feeds.recycler.scrollTo(0, 0)
        feeds.adapter.submitList(emptyList())
        feeds.model = model
        feeds.tab = tab
        // Both sources are removed in an unbinder below; MediatorLiveData rejects re-adding a
        // source with a different observer.
        feeds.mediator.addSource(model.loading, CallbackWrapper(9, { loading: Boolean? ->
            feeds.onLoadingChanged(model, tab, loading)
        }))
        feeds.mediator.addSource(model.selectedTab, CallbackWrapper(9, { selected: Any? ->
            feeds.onSelectedTabChanged(model, tab, selected)
        }))
        feeds.adapter.model = model

        // 为该tab准备流数据，已存在时复用
        val act = feeds.ctx as AppCompatActivity
        // One TabFeeds per tab.tabId, created and attached only on first bind; later binds reuse it.
        synchronized(model.feedsByTab) {
            model.feedsByTab.getOrPut(tab.tabId) {
                TabFeeds(
                    tab,
                    FeedsKeeper(
                        "DiscoveryFeeds_${tab.tabId}",
                        { it },
                        { page -> tab.fetchFeeds(act, page) },
                    ),
                ).also { it.attach(act, act, model) }
            }
        }
        model.requestFeeds(act, tab, false)

        val job = model.launchJob { feeds.collectFeeds(model, tab) }
        feeds.addUnbinder { job.cancel() }
        feeds.addUnbinder(
            observeState(appEnv(feeds.host), feeds.host, { state: Any? -> state }, FeedsObserver(model, 0, feeds, tab))
        )
        feeds.addUnbinder {
            feeds.mediator.removeSource(model.loading)
            feeds.mediator.removeSource(model.selectedTab)
        }
        val scrollListener = FeedsScrollListener(feeds, model, tab)
        feeds.recycler.addOnScrollListener(scrollListener)
        feeds.addUnbinder { feeds.recycler.removeOnScrollListener(scrollListener) }
        feeds.recycler.bindScene(model, tab, feeds.mediator)

        // Non-null here because getOrPut above stored it.
        val tabFeeds = model.feedsByTab[tab.tabId]!!
        feeds.addUnbinder(
            observeWithCancel(tabFeeds.keeper.items, feeds.findHostPage(), PoolDispatchingObserver(6, tabFeeds, feeds))
        )
        feeds.addUnbinder(
            observeWithCancel(feeds.mediator, feeds.findHostPage(), FeedsObserver(tabFeeds, 1, feeds, tab))
        )
        feeds.addUnbinder(
            observeWithCancel(
                tabFeeds.keeper.status,
                feeds.findHostPage(),
                FeedsStateObserver(2, feeds, tabFeeds, model, tab)
            )
        )
    }
}
