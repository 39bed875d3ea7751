/*
 * Binds one home-feed page of a RecyclerView-backed pager. The container view is picked once, when
 * the holder is built. Each bind first runs and clears the cleanup callbacks saved by the previous
 * bind, then resets the view. It then registers new observers and listeners whose cancel handles
 * go back into the same list, so every rebind tears down the one before it. The native branch
 * keeps these handles in holder.pendingCallbacks and the web branch keeps them in pendingActions.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.FlowState
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.main.web.WebListener

/**
 * containerType reaches createContainer before the superclass constructor runs, so the view type
 * is fixed for this holder's lifetime.
 */
class FeedsContainerHolder(
    parent: RecyclerView,
    @JvmField val containerType: Int
) : ViewPagerHolder(
    parent,
    createContainer(parent, containerType)
) {
    /**
     * Cast of itemView, which is the view built by createContainer.
     */
    @JvmField
    val container = itemView as FrameLayout

    override fun bind(
        model: HomeModel,
        pager: ViewPager2,
        position: Int,
        tab: HomeTab,
        monitor: PageVisibilityMonitor,
        webViewProvider: WebListener
    ) {
        when (containerType) {
            0 -> {
                val holder = container as HomeFeedsLayout
                // Cancels the observers and scroll listener left by an earlier bind before
                // clearing the list, so they stop updating this reused view.
                holder.pendingCallbacks.forEach { it() }
                holder.pendingCallbacks.clear()

                holder.abnormalView.visibility = View.GONE
                // Hides the error view, shows the loading mask and empties the adapter, so items
                // from the previous tab are not shown while the new tab loads.
                holder.loadingMask.visibility = View.VISIBLE

                holder.feedsAdapter.submitList(emptyList())

                val recycler = holder.recycler
                recycler.notifyChildrenVisibilityChanged()

                holder.listener = tab
                holder.lastPosition = position

                holder.feedsAdapter.model = model

                // If no keeper is returned, no observers are registered and the page keeps its
                // loading mask over an empty list.
                val keeper = model.getFeedsKeeper(holder.context, tab)

                keeper?.let { feedsKeeper ->
                    run {
                        val refreshFeeds = RefreshFeedsAction(model, feedsKeeper, tab)

                        // The wrapper casts each emitted value to FlowState? before passing it to
                        // the FlowEventObserver.
                        holder.pendingCallbacks += feedsKeeper.showState.observeWithCancel(
                            holder.findHostPage(),
                            FlowEventObserver(holder, feedsKeeper, model, tab, refreshFeeds).let { observer ->
                                Observer<Any?> { observer.onChanged(it as FlowState?) }
                            }
                        )

                        holder.pendingCallbacks += feedsKeeper.refreshState.observeWithCancel(
                            holder.findHostPage(),
                            HomeSwitchObserver(5, tab, holder)
                        )

                        val nativeFeedsScrollListener = FeedScrollListener(holder, model, feedsKeeper)
                        recycler.addOnScrollListener(nativeFeedsScrollListener)
                        // detach the scroll listener when the container is rebound
                        holder.pendingCallbacks += {
                            holder.recycler.removeOnScrollListener(nativeFeedsScrollListener)
                        }

                        // Tied to the same host page lifecycle as the state observers; its cancel
                        // handle is added last.
                        val lifecycleOwner = holder.findHostPage()
                        val observer = TabLoadObserver(tab, feedsKeeper, holder, refreshFeeds, model, position)
                        val pendingCallback = model.selectedTab.observeWithCancel(lifecycleOwner, observer)
                        holder.pendingCallbacks.add(pendingCallback)
                    }
                }
            }

            else -> {
                val webContainer = container as WebFeedsContainer

                // Clears any web view left over from the previous position before the old actions
                // run.
                webContainer.removeAllViews()

                pendingActions.forEach { it() }
                pendingActions.clear()

                webContainer.tag = position
                webContainer.currentPosition = position

                pendingActions.add(model.selectedTab.observeWithCancel(
                    pager.findHostPage(),
                    WebFeedsObserver(webContainer, position, model, tab, webViewProvider)
                ))

                // Queued after the observer's cancel handle, so the next bind cancels observation
                // first and then empties the container.
                pendingActions.add { webContainer.removeAllViews() }
            }
        }
    }

    companion object {
        /**
         * Type 1 builds a WebFeedsContainer, and any other value builds a HomeFeedsLayout. Both
         * fill their parent.
         */
        private fun createContainer(parent: RecyclerView, containerType: Int): View {
            return when (containerType) {
                1 -> {
                    WebFeedsContainer(parent.context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                }

                else -> {
                    HomeFeedsLayout(parent.context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                }
            }
        }
    }

}
