/*
 * A FrameLayout page that lists the feeds of one pool tab and can be rebound to another tab. bind
 * first runs the teardowns of the previous bind. It then drives feedsAppear from the scene model's
 * loading and joinData, observes the tab's feeds model and adds load-more scrolling. On attach it
 * registers observers with an enclosing tab or detail fragment and runs their cancel functions on
 * detach. The refresh helpers act only while feedsAppear is true. openPublish opens the post flow
 * and inserts an item that was posted to this pool.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.openForResult
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.share.ActionClickListener
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import com.beldalix.fleamarket.main.pool.view.FeedsStub
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.post.pool.PoolPosted

class PoolFeeds @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? =null, defStyleAttr: Int = DEFAULT_FLAG)
    : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * True while the scene is loaded and this page's tab is the selected one; bind adds its two
     * sources and BindDetachSources removes them.
     */
    val feedsAppear = MainThreadMediator<Boolean>()

    /**
     * Set by bind and null before it; setupPostBar and the refresh helpers read these.
     */
    var boundModel: PoolSceneModel? = null

    var boundTab: PoolTabItem? = null

    /**
     * Inflating with this as the root attaches the layout to this frame; init reaches it through
     * recycler, so it exists once construction ends.
     */
    val theView: View by lazy {
        View.inflate(ctx, R.layout.fish_pool_feeds_fragment, this)
    }

    val recycler: FeedsRecycler by lazy {
        theView.findViewById<FeedsRecycler>(R.id.recycler)
    }

    val loadingAnim: IGFPagView by lazy {
        theView.findViewById<IGFPagView>(R.id.loading_anim)
    }
    val loadingStub: View by lazy {
        theView.findViewById<View>(R.id.loading_stub)
    }
    val abnormalStatus: AbnormalStatusView by lazy {
        theView.findViewById<AbnormalStatusView>(R.id.abnormal_status)
    }

    val abnormalStub: View by lazy {
        theView.findViewById<View>(R.id.abnormal_stub)
    }
    internal val adapter: FeedsAdapter by lazy { FeedsAdapter(ctx, recycler) }

    /**
     * Taken from the view's context, so a context that is not an AppCompatActivity throws
     * ClassCastException during construction.
     */
    val act: AppCompatActivity

    init {
        // Initialisers and init run in declaration order, so init may use the lazy views above but
        // not disposers or unbinders, which are set up after it.
        recycler.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = adapter
        val context = context
        act = context as AppCompatActivity
    }

    /**
     * Cancel functions for observers registered on attach; insertion order is kept, and a function
     * that is added twice runs once.
     */
    private val disposers = LinkedHashSet<() -> Unit>()

    fun addDisposer(disposer: () -> Unit) {
        disposers.add(disposer)
    }

    /** What the last bind attached to this page; run and cleared when the page is bound to another tab. */
    private val unbinders = mutableListOf<() -> Unit>()

    /**
     * Binds this page to one tab of the pool (PoolTabAdapter, as the pager shows it): the tab's feeds
     * model, made once per tab, its list with the footer row, its load state, load-more, and whether
     * the page appears (the scene is on stage and this tab is the selected one).
     */
    fun bind(model: PoolSceneModel, tab: PoolTabItem, monitor: PageVisibilityMonitor) {
        // The previous bind's teardowns run first, so the old tab's sources, observers and scroll
        // listener stop writing into this page.
        unbinders.forEach { it() }
        unbinders.clear()
        boundModel = model
        boundTab = tab
        adapter.model = model
        adapter.tab = tab
        // Clearing the list and scrolling to the top keeps the old tab's rows from showing under
        // the new one.
        recycler.scrollToPosition(0)
        adapter.submitList(emptyList())
        // Keyed by tabId, so a rebind to a tab seen before reuses its feeds, and the load check at
        // the end of bind skips the refresh.
        val feedsModel = model.feedsModels.getOrPut(tab.tabId) { model.createPoolFeedsModel(act, tab) }
        // Both sources compute the same condition, so feedsAppear updates whichever one changes.
        // For example, with loading true and tab 3 selected, a page bound to tab 3 gets true;
        // selecting tab 4 sets it to false. A null selection is ignored.
        feedsAppear.addSource(model.loading) { BindAppearObserver(this, model, tab)(it as Boolean?) }
        feedsAppear.addSource(model.joinData) { selected -> selected?.let { BindTabSelectedObserver(this, model, tab)(it) } }
        unbinders += BindDetachSources(this, model)
        // Each observeWithCancel returns a cancel function, and the next bind runs it.
        unbinders += feedsModel.feedsKeeper.feeds.observeWithCancel(act, PoolDispatchingObserver(9, feedsModel, this))
        unbinders += feedsModel.feedsKeeper.showState.observeWithCancel(act, FeedsStateObserver(this, feedsModel, model, tab))
        // A refresh to the top (a pin) or an insert (a post) sets selectedId: the list goes back to its first row.
        unbinders += feedsModel.selectedId.observeWithCancel(act) { if (it > 0) recycler.post(ScrollToTopRunnable(this, 0)) }
        // BindRemoveScrollListener takes this listener off again, so rebinding does not stack
        // listeners.
        val scrollListener = LoadMoreScrollListener(this, model, tab)
        recycler.addOnScrollListener(scrollListener)
        unbinders += BindRemoveScrollListener(this, scrollListener)
        // Only a tab with no feeds yet is loaded; a reused feeds model keeps its list.
        if (feedsModel.feedsKeeper.feeds.value == null) {
            model.refreshFeeds(act, tab, false)
        }
    }

    /**
     * Each argument falls back in turn: bar to the enclosing FishPoolTabFragment's postBar, looked
     * up only when bar is null; model to boundModel; tab to boundTab. If any of them stays null,
     * the bar is left untouched.
     */
    fun setupPostBar(bar: PostGuideBottomBar?, model: PoolSceneModel?,  tab: PoolTabItem?) {
        val tabFragment = if (bar != null) null else this.findAncestorOfType(FishPoolTabFragment::class.java)
        val parentBar = bar ?: tabFragment?.postBar ?: return
        val parentModel = model ?: this@PoolFeeds.boundModel ?: return
        val parentTab = tab ?: this@PoolFeeds.boundTab ?: return

        // Without a hint for the tab, the text is the a_brand_start string followed by the pool
        // head's name, or by nothing when no head is loaded.
        val postHint = parentTab.tab.postHint
                ?: StringBuilder()
                .append(context.getString(R.string.a_brand_start))
                .append(parentModel.headData.value?.name ?: "").toString()
        val action = OpenPublishAction(this, parentModel, parentTab)
        parentBar.publishText.setText(postHint)
        parentBar.setOnClickListener(ActionClickListener(6, action))
    }

    /** The action of a joined pool's empty tab: post the first item to it. */
    fun showJoinPanel(model: PoolSceneModel, tab: PoolTabItem) {
        openPublish(this, model, tab)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The page may sit inside a tab fragment, a detail fragment or both. Each host that is
        // found gets its own observer, tied to the host page's lifecycle. The post bar is wired
        // here only if the page already appears.
        val tabFragment = this.findAncestorOfType(FishPoolTabFragment::class.java)
        if (tabFragment != null) {
            addDisposer(tabFragment.model.loadingFlag.observeWithCancel(
                    findHostPage(this),
                    PoolDispatchingObserver(10, this, tabFragment)))
            if (feedsAppear.value == true) {
                setupPostBar(tabFragment.postBar, null, null)
            }
        }

        val detailFragment = this.findAncestorOfType(SingleDetailFragment::class.java)
        if (detailFragment != null) {
            addDisposer(detailFragment.unitModel.refreshing.observeWithCancel(
                    findHostPage(this),
                    PoolDispatchingObserver(11, this, detailFragment)))
            if (feedsAppear.value == true) {
                setupPostBar(detailFragment.postBar, null, null)
            }
        }

    }

    override fun onDetachedFromWindow() {
        // Clearing after running means that a later attach registers fresh observers rather than
        // doubling the old ones.
        disposers.forEach { it() }
        disposers.clear()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Matches this page's height to the nearest FeedsStub ancestor. For example, a stub of
        // 1200 px and a page of 800 px set lp.height to 1200, and assigning layoutParams asks for
        // a new layout; once the heights match, the check stops.
        val stub = findAncestorOfType(FeedsStub::class.java)
        if (stub != null && this@PoolFeeds.height != stub.height) {
            val lp = layoutParams
            lp.height = stub.height
            layoutParams = lp
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun refreshDetail(feeds: PoolFeeds, holder: SingleDetailFragment, value: Boolean?) {
            // Acts only when the page appears and the host reports true; false or null does
            // nothing.
            if (feeds.feedsAppear.value == true && value == true) {
                // 刷新对应tab的feeds
                val curTab = feeds.boundTab
                if (curTab != null) {
                    val k = curTab.tabId
                    feeds.boundModel?.feedsModels?.get(k)?.let {
                        // The flag joins pool and tab ids, e.g. pool "12" and tab "3" give "12-3";
                        // the tab's refreshing LiveData is registered under it.
                        val refreshFlag = "${curTab.poolId}-$k"
                        // The cast is checked only against MutableLiveData; the Boolean type
                        // argument is unchecked.
                        @Suppress("UNCHECKED_CAST")
                        holder.unitModel.addRefreshFlag(refreshFlag, it.feedsKeeper.refreshing as MutableLiveData<Boolean>)
                        DebugLogger.log("FishPool.refresh", false) {
                            "addRefreshFlag:$refreshFlag"
                        }
                    }
                }

                // The refresh runs even when the tab has no feeds model, in which case no flag was
                // registered.
                if (curTab != null && feeds.boundModel != null) {
                    feeds.boundModel?.refreshFeeds(feeds.context as AppCompatActivity, curTab, true)
                }
            }
        }

        @JvmStatic
        fun refreshTab(feeds: PoolFeeds, holder: FishPoolTabFragment, value: Boolean?) {
            // Works like refreshDetail, but the flag goes to the tab fragment's model and is
            // passed without a cast.
            if (feeds.feedsAppear.value == true && value == true) {
                // 刷新对应tab的feeds
                val curTab = feeds.boundTab
                if (curTab != null) {
                    val k = curTab.tabId
                    feeds.boundModel?.feedsModels?.get(k)?.let {
                        val refreshFlag = "${curTab.poolId}-$k"
                        holder.model.addRefreshFlag(refreshFlag, it.feedsKeeper.refreshing)
                        DebugLogger.log("FishPool.refresh", false) {
                            "addRefreshFlag:$refreshFlag"
                        }
                    }
                }

                if (curTab != null && feeds.boundModel != null) {
                    feeds.boundModel?.refreshFeeds(feeds.context as AppCompatActivity, curTab, true)
                }
            }
        }

        @JvmStatic
        fun openPublish(feeds: PoolFeeds, model: PoolSceneModel, tab: PoolTabItem) {
            // An event tab needs a PoolInfoItem head and returns silently without one; any other
            // tab builds a publish payload and may insert the result.
            if (tab.tab.isEventTab()) {
                val summary = model.headData.value
                if (summary !is PoolInfoItem) return
                val poolId = summary.poolId.toLong()
                model.runOnUI {
                    // The route's result is not read; the tab is refreshed after openForResult
                    // returns.
                    openForResult(feeds.ctx, "beldalix://fishPoolEventPublish", mapOf(
                            "id" to poolId,
                            "name" to summary.name,
                            "tabId" to tab.tab.id,
                            "tabName" to tab.tab.name
                    ))
                    model.refreshFeeds(feeds.act, tab, true)
                }
            } else {
                model.runInScope {
                    val summary = model.headData.value
                    val poolTab = PoolTab(tab.tabId.toLong(), tab.tabName, tab.poolId.toLong(), summary?.name, summary?.logo)
                    val createDTO = EditItem().apply {
                        fishPools = listOf(
                            Pool(poolTab.poolId, poolTab.poolName, poolTab.poolLogo, poolTab.id, poolTab.name)
                        )
                    }
                    // The EditItem names this pool and tab and goes to the route as a fastjson
                    // string under createDTO.
                    val resp = openForResult(feeds.ctx, "beldalix://fishpoolPublish", mapOf("createDTO" to JSON.toJSONString(createDTO)))
                    val posted = resp.value
                    if (posted is PoolPosted) {
                        val item = posted.item
                        if (item != null) {
                            // The target comes from the posted item's first pool, not from this
                            // tab. An item posted to tab 5 while the page shows tab 3 of the same
                            // pool goes into tab 5's feeds model. If that model was never created,
                            // or the pool differs, nothing is inserted.
                            val tabId = item.fishPools?.firstOrNull()?.tabId?.toString()
                            val poolId = item.fishPools?.firstOrNull()?.id?.toString()
                            if (tabId != null && poolId == tab.poolId) {
                                model.feedsModels?.get(tabId)?.let {
                                    model.runOnUI { model.insert(it, item) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
