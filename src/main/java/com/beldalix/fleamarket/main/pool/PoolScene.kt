/*
 * Builds the pool tab page: it inflates the pool layout into this scene, binds every child view
 * once in init, and wires a ViewPager2 of pool tabs through a shared PageVisibilityMonitor. A
 * PoolSceneModel is looked up per pool id, and setupView subscribes to its LiveData streams and
 * several broadcasts, registering each cancel handle with addResetAction so a reset tears them
 * down. Join, quit and pending-chat flows read the model's head data and launch their jobs through
 * the model's runOnUI. The companion helpers, called from the observers, switch the host's join
 * bar, post bar and nav bar between joined and not-joined layouts for either a FishPoolTabFragment
 * or a SingleDetailFragment ancestor. They also show or hide the feed refresh animation depending
 * on the feeds load state.
 */
package com.beldalix.fleamarket.main.pool

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findLifecycleOwner
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.StartEvent
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.registerBroadcastWhileAttached
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.share.ActionClickListener
import com.beldalix.fleamarket.main.MainTabNavBarStatus
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import com.beldalix.fleamarket.main.pool.view.FeedsStub
import com.beldalix.fleamarket.post.anno.AnnoPosted
import app.bridge.registerEasyReceiver
import android.content.IntentFilter
import app.support.FleaMarketUtils

/**
 * Every view property is assigned inside init, so a missing id in vt_tab_like_page_pool fails
 * construction rather than surfacing later.
 */
class PoolScene(sceneCtx: SceneContext, data: SceneData) :
    TabLikeScene<PoolSceneModel>(sceneCtx, data) {

    override var titleBarStub: FrameLayout
    override var titleBar: PoolTitleBar
    override var feedsStub: FeedsStub

    val poolPosterZone: View
    override val abnormalStatus: AbnormalStatusView

    val content: View
    val multiTab: PoolMultiTab
    val viewPager: ViewPager2

    val anno: View
    val annoIcon: IGFImage
    val annoPrefix: IGFText
    val annoText: IGFText
    val annoRedDot: View
    val annoNext: IGFImage
    // Pool setup task views
    val setupTask: View
    val setupTextIndicator: IGFText
    val setupTaskPercentageIndicator: CircularProgressIndicator

    val eventPreviewViewHolder: EventPreviewViewHolder

    val feedStateStub: View
    val feedRefreshAnim: IGFPagView

    /**
     * Shared between the pager and the adapter so page visibility tracking follows the pager's
     * current page.
     */
    val pagerVisibilityMonitor: PageVisibilityMonitor
    val pagerAdapter: PoolTabAdapter

    /**
     * Null until the base class supplies a model; most methods below return early or do nothing
     * while it is null.
     */
    override var sceneModel: PoolSceneModel? = null

    /**
     * Reads the live height of the content view, so it is 0 until that view has been laid out.
     */
    override val contentHeight: Int
        get() = content.height

    init {
        // Any failure is logged and then rethrown, so the scene is never left half-built.
        try {
            // With a non-null root, View.inflate attaches the layout to this scene and returns the
            // root, so view.findViewById and the plain findViewById calls below search the same
            // tree.
            val view = inflate(context, R.layout.vt_tab_like_page_pool, this)
            poolPosterZone = view.findViewById(R.id.poolPosterZone)
            abnormalStatus =
                view.findViewById(R.id.abnormalStatus)

            content = view.findViewById(R.id.content)
            // Init title bar stub and impl
            titleBarStub = view.findViewById(R.id.titleBarStub)
            titleBar = view.findViewById(R.id.titleBar)
            multiTab = view.findViewById(R.id.multiTab)
            feedsStub = view.findViewById(R.id.feedsStub)
            viewPager = view.findViewById(R.id.viewPager)
            // Initialize Feeds view manager
            feedsStub.viewPager = viewPager
            // Called before the adapter is attached. Any reflection failure is swallowed inside,
            // and the pager then keeps its default slop.
            updateTouchSlop()
            anno = view.findViewById(R.id.anno)
            annoIcon = view.findViewById(R.id.annoIcon)
            annoPrefix = view.findViewById(R.id.annoPrefix)
            annoText = view.findViewById(R.id.annoText)
            annoRedDot = findViewById(R.id.annoRedDot)
            annoNext = findViewById(R.id.annoNext)
            // Initialize pool setup task views
            setupTask = view.findViewById(R.id.setupTask)
            setupTextIndicator = view.findViewById(R.id.setupTextIndicator)
            setupTaskPercentageIndicator = view.findViewById(R.id.setupTaskPercentageIndicator)
            eventPreviewViewHolder =
                EventPreviewViewHolder(view)

            feedStateStub = findViewById(R.id.feedStateStub)
            feedRefreshAnim = findViewById(R.id.feedRefreshAnim)

            pagerVisibilityMonitor = PageVisibilityMonitor(viewPager)
            // The adapter is built with the host activity and the shared monitor, then attached
            // immediately so the pager is never without an adapter.
            pagerAdapter = PoolTabAdapter(sceneCtx.act, pagerVisibilityMonitor)
            viewPager.adapter = pagerAdapter
            // Runs only after every property above has been assigned.
            endInit()
        } catch (e: Throwable) {
            DebugLogger.log("PoolScene", false) { "init failed: ${e.message}" }
            throw e
        }
    }

    /**
     * The key embeds the pool id, so each pool gets its own PoolSceneModel from this scene's
     * store. For example, poolId 42 gives "pool-multiTab-42", and a later call with the same id
     * returns the cached instance.
     */
    override fun createSceneModel(): PoolSceneModel {
        val key = "pool-multiTab-${data.poolId}"
        return ViewModelProvider(this)[key, PoolSceneModel::class.java]
    }

    /**
     * True only when head data is loaded, its tab id equals the JOINED code, and the user is
     * LoggedIn. Any missing or different piece yields false.
     */
    override val stable: Boolean
        get() {
            val pool = sceneModel?.headData?.value ?: return false
            val joined = FleaMarketUtils.getPoolTabId(pool) == PoolJoinStatusEnum.JOINED.code
            if (!joined) {
                return false
            }
            return act.moduleCenter().user.loginStatus is LoginStatus.LoggedIn
        }

    /**
     * Only a PoolDetailItem head proceeds. A verificationType of 2 takes priority. Otherwise
     * requiredVerification true or type 1 opens the application form, and anything else joins
     * directly. For example, type 1 with requiredVerification false opens the form, while a null
     * rule joins directly.
     */
    override fun onJoin() {
        val bean = sceneModel?.headData?.value as? PoolDetailItem ?: return
        val rule = bean.info.joinRule
        val type = rule?.verificationType
        if (type == 2) {
            joinWithVerificationCode(bean)
        } else {
            if (rule?.requiredVerification == true || type == 1) {
                showApplicationFormModal(bean)
            } else {
                joinDirectly(bean)
            }
        }
    }

    /**
     * Each join helper runs its job with the model's runOnUI receiver and does nothing when
     * sceneModel is null.
     */
    private fun joinWithVerificationCode(bean: PoolDetailItem) {
        sceneModel?.runOnUI {
            JoinWithVerificationCode(this@PoolScene, bean)(this)
        }
    }

    private fun showApplicationFormModal(bean: PoolDetailItem) {
        sceneModel?.runOnUI {
            ShowApplicationFormCoroutine(bean, this@PoolScene).run(this)
        }
    }

    private fun joinDirectly(bean: PoolDetailItem) {
        sceneModel?.runOnUI {
            JoinDirectlyJob(this@PoolScene, bean)(this)
        }
    }

    override fun onQuit() {
        val bean = sceneModel?.headData?.value as? PoolDetailItem ?: return
        // No loading indicator is shown while quitting.
        sceneModel?.runOnUI {
            performQuit(this, bean)
        }
    }

    /**
     * Both hosts are checked independently. Inside the tab host, the join bar hides with animation
     * and then the pool is removed from the tab list. Inside a single detail page, the activity is
     * finished.
     */
    override fun onBack() {
        val parentTabLike = findAncestorOfType(FishPoolTabFragment::class.java)
        if (parentTabLike != null) {
            parentTabLike.joinBar.hideJoinBar(true) {
                removeCurrentPoolFromTabs(this)
            }
        }
        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            val activity = context as? Activity
            activity?.finish()
        }
    }

    /**
     * Defaults to showing the animation whenever its inputs are incomplete: no model, no join
     * data, join data for a different pool than the head data, or no feeds model for the join tab.
     * Otherwise it shows only while that feeds keeper's load state is a StartEvent.
     */
    private fun getNeedShowAnim(): Boolean {
        val sceneModel = this.sceneModel ?: return true
        val state = sceneModel.joinData.value
            ?: return true
        val q = sceneModel.headData.value
        val stateMid = q?.poolId
        if (state.poolId != stateMid) return true
        val poolEntry = sceneModel.feedsModels[state.tabId]
            ?: return true
        return poolEntry.feedsKeeper.loadState.value is StartEvent
    }

    fun showFeedRefreshAnim() {
        if (getNeedShowAnim()) {
            // The GONE check keeps the animation from restarting while it is already playing.
            if (feedStateStub.visibility == View.GONE) {
                feedStateStub.visibility = View.VISIBLE
                feedRefreshAnim.play(path = "pag/pool_feeds_refreshing.pag")
            }
        }
    }

    fun hideFeedRefreshAnim() {
        // Mirrors showFeedRefreshAnim, so repeated calls are no-ops once the stub is hidden.
        if (feedStateStub.visibility == View.VISIBLE) {
            feedStateStub.visibility = View.GONE
            feedRefreshAnim.stopAnimation()
        }
    }

    /**
     * 通过反射把 ViewPager2 内部 RecyclerView 的 touchSlop 放大到 1.15 倍
     */
    fun updateTouchSlop() {
        try {
            val vp = viewPager
            // 获取 ViewPager2 内部的 RecyclerView
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("w")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(vp) as RecyclerView

            // 获取 RecyclerView 的 touchSlop
            val touchSlopField = RecyclerView::class.java.getDeclaredField("k0")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int

            // 增加 touchSlop
            val newTouchSlop = (touchSlop * 1.15f).toInt()
            touchSlopField.set(recyclerView, newTouchSlop)
            DebugLogger.log("PoolScene", false) { "updateTouchSlop: $touchSlop -> $newTouchSlop" }
        } catch (e: Throwable) {
            // 静默失败
        }
    }

    /**
     * The base setup runs first, then the tab strip, the pager and every subscription. Each
     * subscription's cancel is handed to addResetAction so a reset undoes it.
     */
    override fun setupView(model: PoolSceneModel) {
        super.setupView(model)
        multiTab.setup(sceneCtx, model)

        // 初始化 Pager：框架拉取前为空
        val adapter = pagerAdapter
        // The list is cleared and the pager returned to page 0 before the adapter receives the new
        // model, so no stale pages from an earlier model remain.
        adapter.submitList(emptyList())

        viewPager.currentItem = 0
        adapter.model = model
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        val onPageChanged = PoolPageChangeCallback(model)
        viewPager.registerOnPageChangeCallback(onPageChanged)
        // Paired with the registration above, so resetting the scene does not leave a callback on
        // the pager.
        addResetAction { viewPager.unregisterOnPageChangeCallback(onPageChanged) }

        // All observers are bound to the lifecycle owner found from this view. The numeric
        // argument on each PoolSceneObserver and PoolSceneBinder selects which handler it runs.
        addResetAction(model.refreshing.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 0)))

        addResetAction(
            model.loadState.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(model, this, 1)
        ))

        addResetAction(
            model.headData.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 2)
        ))

        addResetAction(model.actionData.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 1)))

        addResetAction(
            model.joinData.observeWithCancel(findLifecycleOwner(this), PoolSceneObserver(model, this, 3)
        ))

        // Setup anno view and collect anno data
        setupAnno(model)

        // Setup pool setup task view and collect data
        setupPoolSetupTask(model)

        // Setup event view and collect event data
        setupEvent(model)

        // Subscribe to anno posted broadcasts
        subscribePostedAnnouncement(model)
        // Subscribed after the anno, setup-task, event and broadcast wiring, as the last step of
        // setupView.
        addResetAction(model.posterZoneVisibility.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 2)))
    }

    private fun setupAnno(model: PoolSceneModel) {
        addResetAction(model.announcementPreview.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 4)
        ))
    }

    private fun setupEvent(model: PoolSceneModel) {
        addResetAction(model.eventPreview.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 5)
        ))
        // One refresh checker is shared by the publish, delete and update receivers.
        val mayNeedRefresh = PoolSceneSetupEventMayNeedRefresh(model, this)
        addResetAction(registerEasyReceiver("h5-broadcast-itemPublish") {
            // Broadcasts that arrive while the scene is detached from the window are dropped
            // instead of forwarded.
            if (isAttachedToWindow) mayNeedRefresh(it.content)
        })
        addResetAction(
            registerEasyReceiver("h5-broadcast-itemDelete") {
                if (isAttachedToWindow) mayNeedRefresh(it.content)
            }
        )
        addResetAction(
            registerEasyReceiver("h5-broadcast-itemUpdate") {
                if (isAttachedToWindow) mayNeedRefresh(it.content)
            }
        )
        // The model's loading stream is observed here, with the other event-related subscriptions.
        addResetAction(model.loading.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 6)
        ))
    }

    private fun setupPoolSetupTask(model: PoolSceneModel) {
        addResetAction(model.setupTaskPreview.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 0)
        ))
    }

    private fun subscribePostedAnnouncement(model: PoolSceneModel) {
        // The receiver listens on a single broadcast action and is given AnnoPosted as its class,
        // together with the model and this scene.
        addResetAction(registerBroadcastWhileAttached(
            IntentFilter("com.easy.EASY_BROADCAST.ACTION"), SubscribeReceiver(null, AnnoPosted::class.java, model, this)
        ))
    }

    /**
     * Lays out the not-joined state for whichever host is an ancestor. The join bar gets three
     * callbacks: join, open the pending chat, and close. In the tab host, the post bar is hidden,
     * the title colour is set, and the nav bar is locked while scrolling so the title bar aligns
     * to the top.
     */
    fun setupWhenNotJoin(model: PoolSceneModel) {
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { tabLike ->
            findAncestorOfType(InTabScroller::class.java)?.hideMainTabNavBar(false)
            tabLike.postBar.visibility = View.GONE
            tabLike.joinBar.bindPool(model.headData.value as PoolInfoItem, {
                this.onJoin()
            }, {
                joinPending(this)
            }, {
                tabLike.joinBar.hideJoinBar(true) {
                    removeCurrentPoolFromTabs(this)
                }
            })
            tabLike.joinBar.showJoinBar()
            findAncestorOfType(PageIndexListener::class.java)?.onIndexSelected(
                context.getColor(R.color.ig_title_bg_light)
            )
            findAncestorOfType(InTabScroller::class.java)?.apply {
                lockMainTabNavBarStatus = true
                scrollToStatus(ScrollStatus.TitleBarAlignTop)
            }
        }

        // In a single detail page, the close callback finishes the activity instead of removing a
        // tab, and nothing is bound unless the head data is a PoolInfoItem.
        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            it.postBar.visibility = View.GONE
            (model.headData.value as? PoolInfoItem)?.let { poolSummary ->
                it.joinBar.bindPool(poolSummary, {
                    onJoin()
                }, {
                    joinPending(this)
                }, {
                    val activity = context as? Activity
                    activity?.finish()
                })
                it.joinBar.showJoinBar()
                findAncestorOfType(PageIndexListener::class.java)?.onIndexSelected(
                    context.getColor(R.color.ig_title_bg_light)
                )
            }
        }
    }

    /**
     * Reverses setupWhenNotJoin. A nav bar that is visible, with or without animation, is
     * normalised to VisibleNoAnim, and any other state hides it. The join bar then hides and the
     * post bar shows without animation.
     */
    fun setupWhenJoined(model: PoolSceneModel) {
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { tabLike ->
            when (tabLike.mainModel?.navBarStatus?.value) {
                MainTabNavBarStatus.VisibleNoAnim,
                MainTabNavBarStatus.VisibleWithAnim -> {
                    tabLike.mainModel?.navBarStatus?.value = MainTabNavBarStatus.VisibleNoAnim
                }
                else -> {
                    findAncestorOfType(InTabScroller::class.java)?.hideMainTabNavBar(false)
                }
            }
            tabLike.joinBar.hideJoinBar(false, null)
            tabLike.postBar.show(false, null)
            findAncestorOfType(PageIndexListener::class.java)?.onIndexSelected(0)
            // Unlocks the nav bar and clears lockdownScrollY, undoing the lock applied in the
            // not-joined state.
            findAncestorOfType(InTabScroller::class.java)?.apply {
                lockMainTabNavBarStatus = false
                lockdownScrollY = null
            }
        }
        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            val postBar = it.postBar
            val poolSummary = model.headData.value
            // The post bar title is the publish tip followed by the pool name. It falls back to
            // the tip alone when head data or its name is null.
            val poolName = poolSummary?.name ?: ""
            val title = "${context.getString(R.string.pool_publish_tips)}$poolName"
            val performPost = JoinPublishAction(model, this)
            postBar.publishText.text = title
            postBar.setOnClickListener(ActionClickListener(6, performPost))
            it.joinBar.hideJoinBar(false, null)
            it.postBar.show(false, null)
            findAncestorOfType(PageIndexListener::class.java)?.onIndexSelected(0)
        }
    }

    companion object {
        @JvmStatic
        fun hideRefreshAnimWhenIdle(scene: PoolScene, refreshing: Boolean?) {
            if (refreshing == true) return
            if (scene.getNeedShowAnim()) return
            scene.hideFeedRefreshAnim()
        }
        @JvmStatic
        fun onPoolLoaded(
            scene: PoolScene,
            model: PoolSceneModel,
            loaded: Boolean?
        ) {
            // Join-state layout is applied only for a PoolInfoItem head. The refresh animation is
            // requested for any head type once loaded is true.
            if (loaded == true) {
                if (model.headData.value is PoolInfoItem) {
                    val pool = model.headData.value
                    if (pool != null && FleaMarketUtils.getPoolTabId(pool) == PoolJoinStatusEnum.JOINED.code) {
                        scene.setupWhenJoined(model)
                    } else {
                        scene.setupWhenNotJoin(model)
                    }
                }
                scene.showFeedRefreshAnim()
            }
        }
        @JvmStatic
        fun onPoolChanged(
            scene: PoolScene,
            model: PoolSceneModel,
            q: PoolSummary?
        ) {
            // The animation request runs before the type check, so it happens even when q is not a
            // PoolInfoItem.
            scene.showFeedRefreshAnim()
            if (q !is PoolInfoItem) {
                return
            }
            // Join-state layout is applied only once the load state is PoolMarkerOne, which keeps
            // head updates from rearranging bars before loading is done.
            if (model.loadState.value is PoolMarkerOne) {
                val joined = FleaMarketUtils.getPoolTabId(q) == PoolJoinStatusEnum.JOINED.code
                if (joined) {
                    scene.setupWhenJoined(model)
                } else {
                    scene.setupWhenNotJoin(model)
                }
            }
        }
        @JvmStatic
        fun removeCurrentPoolFromTabs(scene: PoolScene) {
            // Releases the nav bar lock first, so it is cleared even when no tab host is found.
            scene.findAncestorOfType(InTabScroller::class.java)?.apply {
                lockMainTabNavBarStatus = false
                lockdownScrollY = null
            }
            scene.findAncestorOfType(FishPoolTabFragment::class.java)?.let { page ->
                val models = page.model
                // The id is captured before filtering, because the filter replaces pools.value.
                val poolId = scene.sceneModel!!.headData.value!!.poolId
                val pools = models.pools
                pools.value = pools.value?.filter {
                    it.poolId != poolId
                }
                // 优先保留当前选中的池，否则选第一个
                val nextId = pools.value?.firstOrNull {
                    it.poolId == models.currentItem()?.poolId
                }?.poolId
                    ?: pools.value?.firstOrNull()?.poolId
                // For example, removing B from [A, B, C] while B is current leaves [A, C] with no
                // match, so A is selected. If the list becomes empty, selectedPoolId keeps its old
                // value.
                if (nextId != null) {
                    models.selectedPoolId.value = nextId
                }
            }
        }
        @JvmStatic
        fun joinPending(scene: PoolScene) {
            val realData = scene.sceneModel?.headData?.value
            (realData as? PoolDetailItem)?.let {
                // Nothing happens when the pool is not a PoolDetailItem or has no pending session id.
                val sessionId = it.detail.sessionId ?: return
                scene.sceneModel?.runOnUI {
                    JoinPendingChat(scene, sessionId)(this)
                }
            }
        }
        @JvmStatic
        fun onPoolJoinSuccess(
            scene: PoolScene,
            pool: PoolDetailItem
        ) {
            // The success task runs inside the model's runOnUI scope and is skipped when
            // sceneModel is null.
            scene.sceneModel?.runOnUI {
                scene.joinSuccessTask(this, pool)
            }
        }
    }

}
