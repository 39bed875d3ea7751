/*
 * A FrameLayout that inflates the feeds layout, attaches a recycler to its adapter, and refreshes
 * the bound tab when a host page signals a refresh. On attach it looks for a FishPoolTabFragment
 * ancestor and a SingleDetailFragment ancestor. For each one that has a model, it observes that
 * model's refresh signal. When the signal is true while feedsAppear is true, it registers the
 * bound tab's refreshing LiveData under a pool-tab flag and calls refreshTabFeeds. The caller must
 * set boundModel and boundTab first, or a signal does nothing. Observer handles and other cleanup
 * actions are collected in resetActions.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import com.beldalix.fleamarket.main.pool.view.FeedsStub

class DiscoveryFeeds @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    /**
     * Inflating with this view as root attaches the layout here and returns this view, so the
     * lookups below search its children.
     */
    val theView by lazy {
        android.view.View.inflate(ctx, R.layout.layout_feeds, this)
    }
    val recycler by lazy {
        theView.findViewById<FeedsRecycler>(R.id.feeds_recycler)
    }
    val loadingAnim by lazy {
        theView.findViewById<IGFPagView>(R.id.loading_gif)
    }
    val loadingStub by lazy {
        theView.findViewById<android.view.View>(R.id.loading_stub)
    }
    val abnormalStatus by lazy {
        theView.findViewById<AbnormalStatusView>(R.id.abnormal_status)
    }
    val abnormalStub by lazy {
        theView.findViewById<android.view.View>(R.id.abnormal_stub)
    }
    val adapter by lazy {
        DiscoveryFeedsAdapter(ctx, recycler)
    }

    /**
     * A LinkedHashSet keeps the order in which actions were added and drops an identical action
     * added twice.
     */
    val resetActions: MutableSet<() -> Unit> = LinkedHashSet()
    /**
     * Gates refreshes: the observers below act only while this holds true, and handlers in this
     * package set it from tab and loading state.
     */
    val feedsAppear = MainThreadMediator<Boolean>()

    var boundModel: DiscoveryTabScene? = null
    var boundTab: TripleStringItem? = null

    /**
     * Reading recycler and adapter here forces the lazy inflation during construction.
     */
    init {
        recycler.layoutManager = LinearLayoutManager(ctx)
        recycler.adapter = adapter
    }

    /**
     * The context must itself be an AppCompatActivity; any other context makes construction throw
     * a ClassCastException.
     */
    val act = context as AppCompatActivity

    fun addResetAction(action: () -> Unit) {
        resetActions.add(action)
    }

    /**
     * Each attach registers new observers, and the action returned by each observeWithCancel call
     * is stored in resetActions.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val page = findAncestorOfType(FishPoolTabFragment::class.java)
        if (page != null) {
            val model = page.model
            if (model != null) {
                addResetAction(
                    model.loadingFlag.observeWithCancel(findHostPage()) { b ->
                        if (b == true && feedsAppear.value == true) {
                            val tab = boundTab
                            if (tab != null) {
                                val tabStates = boundModel?.feedHolders
                                if (tabStates != null) {
                                    val tabState = tabStates[tab.tabId]
                                    if (tabState != null) {
                                        // The flag is poolId-tabId, so pool "7" with tab "hot"
                                        // gives "7-hot".
                                        val refreshFlag = tab.poolId + "-" + tab.tabId
                                        // The unchecked cast requires refreshing to be a
                                        // MutableLiveData at runtime, otherwise it throws.
                                        model.addRefreshFlag(refreshFlag, tabState.feedsKeeper.refreshing as MutableLiveData<Boolean>)
                                        DebugLogger.log("FishPool.refresh", false) { "addRefreshFlag:$refreshFlag" }
                                    }
                                }
                            }
                            // boundTab is read again, so the refresh still runs when no tab state
                            // exists and no flag was added.
                            val currentTab = boundTab
                            if (currentTab != null) {
                                val scene = boundModel
                                if (scene != null) {
                                    scene.refreshTabFeeds(context as AppCompatActivity, currentTab, initial = false)
                                }
                            }
                        }
                    }
                )
            }
        }
        // The detail page's own refreshing signal drives the same flag-and-refresh steps, with the
        // conditions checked in the opposite order.
        val detail = findAncestorOfType(SingleDetailFragment::class.java)
        if (detail != null) {
            val model = detail.unitModel
            if (model != null) {
                val job = model.refreshing.observeWithCancel(findHostPage()) { b ->
                    if (feedsAppear.value == true && b == true) {
                        val tab = boundTab
                        if (tab != null) {
                            val tabStates = boundModel?.feedHolders
                            if (tabStates != null) {
                                val tabState = tabStates[tab.tabId]
                                if (tabState != null) {
                                    val refreshFlag = tab.poolId + "-" + tab.tabId
                                    model.addRefreshFlag(refreshFlag, tabState.feedsKeeper.refreshing as MutableLiveData<Boolean>)
                                    DebugLogger.log("FishPool.refresh", false) { "addRefreshFlag:$refreshFlag" }
                                }
                            }
                        }
                        val currentTab = boundTab
                        if (currentTab != null) {
                            val scene = boundModel
                            if (scene != null) {
                                scene.refreshTabFeeds(context as AppCompatActivity, currentTab, initial = false)
                            }
                        }
                    }
                }
                // This handle is stored after it has been assigned to a local value, while the
                // pool-tab handle above is stored inline.
                addResetAction(job)
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Matches this view's height to the nearest FeedsStub ancestor after each layout.
        // Assigning layoutParams requests another layout, which then finds equal heights and
        // stops.
        val p = findAncestorOfType(FeedsStub::class.java)
        if (p != null && this.height != p.height) {
            layoutParams = layoutParams.apply {
                height = p.height
            }
        }
    }
}
