/*
 * Reacts to LiveData changes on the home screen, with caseIndex picking the branch and valueA and
 * valueB holding the objects that branch casts them to. Case 2 chains into case 3: for the tab's
 * feeds keeper it observes the feeds and registers HomeSwitchObserver(3, keeper, layout) on the
 * load state, keeping both cancel handles in the layout's dismissCallbacks. The other branches
 * reset AfterAttachedJob, refresh an idle keeper, centre the sub-tab strip on the chosen tab, or
 * build the list submitted to the feeds adapter.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import android.content.Context
import app.common.AppHelpers
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.AppEvent2
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.IdleEvent
import com.beldalix.boost.MessageEvent
import com.beldalix.boost.PairEvent
import com.beldalix.boost.SortedState
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.dto.RecommendItemVO

/**
 * Every value is cast unchecked, so the creator must pair caseIndex with matching types or a
 * ClassCastException follows; any index outside 0 to 4 falls to the feed-list branch.
 */
internal class HomeSwitchObserver(
    private val caseIndex: Int,
    private val valueA: Any?,
    private val valueB: Any?
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                AfterAttachedJob.reset(valueA as HomeModel, valueB as Context, value as String)
            }
            1 -> {
                val model = valueA as HomeModel
                val pager = valueB as ViewPager2
                val tab = value as HomeTab
                val keeper = model.getFeedsKeeper(pager.context, tab)
                // Only an idle keeper is refreshed, so a tab switch in any other load state starts
                // no new request; a null keeper skips the refresh.
                if (keeper?.loadState?.value is IdleEvent) {
                    model.runInScope { keeper.refresh() }
                }
            }
            2 -> {
                val model = valueA as HomeModel
                val layout = valueB as HomeFeedsSnapshot
                val tab = value as HomeTab
                val keeper = model.getFeedsKeeper(layout.context, tab)
                // Nothing is observed when no keeper exists for the tab.
                keeper?.let {
                    layout.dismissCallbacks.add(it.feeds.observeWithCancel(layout.findHostPage(), HomeObserver(layout, 2)))
                    layout.dismissCallbacks.add(it.loadState.observeWithCancel(layout.findHostPage(), HomeSwitchObserver(3, it, layout)))
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val keeper = valueA as FeedsKeeper<RecommendItemVO>
                val layout = valueB as HomeFeedsSnapshot
                val event = value as AppEvent2?
                when (event) {
                    is SortedState, is MessageEvent -> layout.dismiss()
                    is PairEvent -> {
                        // Dismiss only when every loaded item is already cached locally
                        val feeds = keeper.feeds.value
                        var result = true
                        // Null and empty feeds leave result true, so the snapshot is dismissed;
                        // otherwise the first item without a local cache ends the scan and keeps
                        // it shown.
                        if (!feeds.isNullOrEmpty()) {
                            for (index in feeds) {
                                if (!AppHelpers.hasLocalCache(index)) {
                                    result = false
                                    break
                                }
                            }
                        } else {
                            result = true
                        }
                        if (result) {
                            layout.dismiss()
                        }
                    }
                    else -> return
                }
            }
            4 -> {
                val tabs = valueA as List<HomeTab>
                val layout = valueB as HomeSubTabView
                val tab = value as HomeTab
                // Tabs are matched by title and indexOf gives the first such tab's position; no
                // match leaves index null and skips the scrolling.
                val index = tabs.firstOrNull { it.title == tab.title }?.let {
                    tabs.indexOf(it)
                }
                if (index != null) {
                    layout.recycler.scrollToPosition(index)
                    // scrollToPosition only requests a scroll, so the view may not exist yet; when
                    // it does, it is centred at once.
                    val view = layout.recycler.layoutManager?.findViewByPosition(index)
                    if (view != null) {
                        layout.scrollToCenter(view)
                    } else {
                        // The item view is not laid out yet; retry once layout has happened
                        layout.recycler.postDelayed({
                            layout.recycler.layoutManager?.findViewByPosition(index)?.let { layout.scrollToCenter(it) }
                        }, 100)
                    }
                }
                // These visibility calls run whether or not a matching tab was found.
                layout.recycler.notifyChildrenVisibilityChanged()
                layout.recycler.postChildrenVisibilityCheck()
            }
            else -> {
                val tab = valueA as HomeTab
                val layout = valueB as HomeFeedsLayout
                val result = value as Pair<String, List<RecommendItemVO>>
                DebugLogger.logStep("HomeRender", "submitFeeds") { "feedsStart -> tab=${tab.title}, nativeType=${result.first}, size=${result.second.size}" }
                val nativeType = result.first
                val items = result.second
                // Example: title "home" and nativeType "A" give prefix "home-A-", passed to
                // HomeFeedVO with each item.
                val prefix = "${tab.title}-${nativeType}-"
                var feedList = items.map { item -> HomeFeedVO(item, prefix) }
                // A placeholder with an empty RecommendItemVO is always appended last, and the
                // current time makes its string differ between submissions.
                feedList = feedList + HomeFeedVO(RecommendItemVO(), "-100-loading-${System.currentTimeMillis()}")
                val banner = tab.banner
                // The banner entry goes before all items only when its url is non-empty, so three
                // items give four entries, or five with a banner.
                if (banner != null && !banner.url.isNullOrEmpty()) {
                    val banners = listOf(
                        HomeFeedVO(RecommendItemVO(), banner = tab.banner)
                    )
                    feedList = banners + feedList
                }
                layout.feedsAdapter.submitList(feedList)
            }
        }
    }
}
