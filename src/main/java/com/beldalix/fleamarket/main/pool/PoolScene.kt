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
import com.beldalix.boost.widget.IGFEllipsizeText
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.easyReceive
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.agent.SceneObserver
import com.beldalix.fleamarket.common.share.share.ActionClickListener
import com.beldalix.fleamarket.main.MainTabNavBarStatus
import com.beldalix.fleamarket.main.home.PagerVisibilityMonitor
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import com.beldalix.fleamarket.main.pool.view.FeedsStub
import com.beldalix.fleamarket.post.anno.AnnoPosted
import h5event.observeH5Broadcast
import app.support.FleaMarketUtils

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
    val setupTextIndicator: IGFEllipsizeText
    val setupTaskPercentageIndicator: CircularProgressIndicator

    val eventPreviewViewHolder: EventPreviewViewHolder

    val feedStateStub: View
    val feedRefreshAnim: IGFPagView

    val pagerVisibilityMonitor: PagerVisibilityMonitor
    val pagerAdapter: PoolPagerAdapter

    override var sceneModel: PoolSceneModel? = null

    override val contentHeight: Int
        get() = content.height

    init {
        try {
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
            feedsStub.setViewPager(viewPager)
            // Must run after viewPager is assigned, because updateTouchSlop reads it through the
            // property.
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

            pagerVisibilityMonitor = PagerVisibilityMonitor(viewPager)
            pagerAdapter = PoolPagerAdapter(sceneCtx.activity, pagerVisibilityMonitor)
            viewPager.adapter = pagerAdapter
            endInit()
        } catch (e: Throwable) {
            DebugLogger.log("PoolScene", false) { "init failed: ${e.message}" }
            throw e
        }
    }

    override fun createSceneModel(): PoolSceneModel {
        // The key includes data.id, so a model stored under one pool id is never handed back for
        // another.
        val key = "pool-multiTab-${data.id}"
        return ViewModelProvider(this)[key, PoolSceneModel::class.java]
    }

    override val stable: Boolean
        get() {
            // True only when the pool is loaded, its join status is JOINED and the user is logged
            // in. Every missing piece makes it false.
            val pool = sceneModel?.headData?.value ?: return false
            val joined = FleaMarketUtils.getPoolTabId(pool) == PoolJoinStatusEnum.JOINED.code
            if (!joined) {
                return false
            }
            return moduleCenter(act).ibasics.loginStatus is LoginStatus.LoggedIn
        }

    override fun onJoin() {
        val bean = sceneModel?.headData?.value as? PoolHolder ?: return
        val rule = bean.info.joinRule
        val type = rule?.verificationType
        // Verification type 2 wins even when requiredVerification is also set. A null rule falls
        // through to joinDirectly.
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

    private fun joinWithVerificationCode(bean: PoolHolder) {
        sceneModel?.launchWithLoading {
            sceneModel?.joinWithVerificationCode(context, bean)
        }
    }

    private fun showApplicationFormModal(bean: PoolHolder) {
        sceneModel?.launchWithLoading {
            sceneModel?.showApplicationForm(context, bean)
        }
    }

    private fun joinDirectly(bean: PoolHolder) {
        sceneModel?.launchWithLoading {
            sceneModel?.joinDirectly(bean)
        }
    }

    override fun onQuit() {
        val bean = sceneModel?.headData?.value as? PoolHolder ?: return
        // Uses launch rather than launchWithLoading, so no loading indicator is shown while
        // quitting.
        sceneModel?.launch {
            sceneModel?.quit(bean)
        }
    }

    override fun onBack() {
        // The tab case and the detail case are checked separately. In the tab, the pool is removed
        // only after the join bar's hide animation ends.
        val parentTabLike = findAncestorOfType(FishPoolTabFragment::class.java)
        if (parentTabLike != null) {
            parentTabLike.joinBar.hide(true) {
                removeCurrentPoolFromTabs(this)
            }
        }
        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            val activity = context as? Activity
            activity?.finish()
        }
    }

    /**
     * Defaults to true whenever the model, feed state, pool or feed entry is missing. It returns
     * false only when the current pool's entry exists and is not loading.
     */
    private fun getNeedShowAnim(): Boolean {
        val sceneModel = this.sceneModel ?: return true
        val state = sceneModel.feedState.value
            ?: return true
        val q = sceneModel.pool.value
        val stateMid = q?.poolId
        // Feed state left over from a different pool counts as not ready yet.
        if (state.poolId != stateMid) return true
        val poolEntry = sceneModel.feedEntries[state.feedKey]
            ?: return true
        return poolEntry.loadState.isLoading()
    }

    fun showFeedRefreshAnim() {
        if (getNeedShowAnim()) {
            // The GONE check stops repeated calls from restarting the animation.
            if (feedStateStub.visibility == View.GONE) {
                feedStateStub.visibility = View.VISIBLE
                feedRefreshAnim.playWithDefaults("pag/pool_feeds_refreshing.pag")
            }
        }
    }

    fun hideFeedRefreshAnim() {
        if (feedStateStub.visibility == View.VISIBLE) {
            feedStateStub.visibility = View.GONE
            feedRefreshAnim.stopAnimation()
        }
    }

    /**
     * 通过反射把 ViewPager2 内部 RecyclerView 的 touchSlop 放大到 1.15 倍
     */
    fun updateTouchSlop() {
        // Both fields are looked up by name. If either lookup or a cast fails, the catch swallows
        // it and the default slop stays in place. For example, a slop of 16 becomes 18, because
        // 18.4 is truncated.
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

    override fun setupView(model: PoolSceneModel) {
        super.setupView(model)
        multiTab.bind(sceneCtx, model)

        // 初始化 Pager：框架拉取前为空
        val adapter = pagerAdapter
        // Starts empty and on page 0 before the model is attached. Pages arrive later from the
        // model.
        adapter.setItems(emptyList())

        viewPager.currentItem = 0
        adapter.sceneModel = model
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        val onPageChanged = PoolPageChangeCallback(model)
        viewPager.registerOnPageChangeCallback(onPageChanged)
        // The page callback is unregistered when the scene's disposables are released.
        addResetAction { viewPager.unregisterOnPageChangeCallback(onPageChanged) }

        addResetAction(model.feedRefreshing.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 0)))

        addResetAction(
            model.poolLoaded.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(model, this, 1)
        ))

        addResetAction(
            model.headData.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 2)
        ))

        addResetAction(model.pageStatus.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 1)))

        addResetAction(
            model.feedState.observeWithCancel(findLifecycleOwner(this), PoolSceneObserver(model, this, 3)
        ))

        // Setup anno view and collect anno data
        setupAnno(model)

        // Setup pool setup task view and collect data
        setupPoolSetupTask(model)

        // Setup event view and collect event data
        setupEvent(model)

        // Subscribe to anno posted broadcasts
        subscribePostedAnnouncement(model)
        addResetAction(model.agentState.observeWithCancel(findLifecycleOwner(this), SceneObserver(1)))
        addResetAction(model.feedsStatus.observeWithCancel(findLifecycleOwner(this), PoolSceneBinder(this, 2)))
    }

    private fun setupAnno(model: PoolSceneModel) {
        addResetAction(model.anno.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 4)
        ))
    }

    private fun setupEvent(model: PoolSceneModel) {
        addResetAction(model.event.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 5)
        ))
        // Refreshes only while attached, so broadcasts that reach a detached scene are ignored.
        val mayNeedRefresh = {
            if (isAttachedToWindow) {
                model.refresh()
            }
        }
        addResetAction(observeH5Broadcast(this, "h5-broadcast-itemPublish") {
            mayNeedRefresh()
        })
        addResetAction(
            observeH5Broadcast(this, "h5-broadcast-itemDelete") {
                mayNeedRefresh()
            }
        )
        addResetAction(
            observeH5Broadcast(this, "h5-broadcast-itemUpdate") {
                mayNeedRefresh()
            }
        )
        addResetAction(model.poolLoaded.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 6)
        ))
    }

    private fun setupPoolSetupTask(model: PoolSceneModel) {
        addResetAction(model.setupTask.observeWithCancel(findLifecycleOwner(this),
            PoolSceneObserver(this, model, 0)
        ))
    }

    private fun subscribePostedAnnouncement(model: PoolSceneModel) {
        addResetAction(easyReceive<AnnoPosted> {
            model.refreshAnno()
        })
    }

    private fun setupWhenNotJoin(model: PoolSceneModel) {
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { tabLike ->
            tabLike.hideMainTabNavBar(false)
            tabLike.postBar.visibility = View.GONE
            // This is a hard cast to PoolInfo2. Callers in this file check the type first. The
            // detail branch below uses a safe cast instead.
            tabLike.joinBar.bind(model.headData.value as PoolInfo2, {
                this.onJoin()
            }, {
                joinPending(this)
            }, {
                tabLike.joinBar.hide(true) {
                    removeCurrentPoolFromTabs(this)
                }
            })
            tabLike.joinBar.show()
            findAncestorOfType(PageIndexListener::class.java)?.setTitleBarColor(
                context.getColor(R.color.ig_title_bg_light)
            )
            // Locks the outer scroller and pins the title bar to the top while the join bar is
            // shown.
            findAncestorOfType(InTabScroller::class.java)?.apply {
                setScrollEnabled(false)
                setLockMainTabNavBarStatus(true)
                scrollTo(ScrollStatus.TitleBarAlignTop)
            }
        }

        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            it.postBar.visibility = View.GONE
            (model.headData.value as? PoolInfo2)?.let { poolSummary ->
                it.joinBar.bind(poolSummary, {
                    onJoin()
                }, {
                    joinPending(this)
                }, {
                    val activity = context as? Activity
                    activity?.finish()
                })
                it.joinBar.show()
                findAncestorOfType(PageIndexListener::class.java)?.setTitleBarColor(
                    context.getColor(R.color.ig_title_bg_light)
                )
            }
        }
    }

    fun setupWhenJoined(model: PoolSceneModel) {
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { tabLike ->
            when (tabLike.mainModel?.navBarStatus?.value) {
                MainTabNavBarStatus.VisibleNoAnim,
                MainTabNavBarStatus.VisibleWithAnim -> {
                    tabLike.showMainTabNavBar(false)
                }
                else -> {
                    tabLike.hideMainTabNavBar(false)
                }
            }
            tabLike.joinBar.hide(false, null)
            tabLike.postBar.hide(false, null)
            // Colour 0 is fully transparent, which undoes the light title background set for
            // non-joined pools.
            findAncestorOfType(PageIndexListener::class.java)?.setTitleBarColor(0)
            findAncestorOfType(InTabScroller::class.java)?.apply {
                setLockMainTabNavBarStatus(false)
                scrollTarget = null
            }
        }
        findAncestorOfType(SingleDetailFragment::class.java)?.let {
            val postBar = it.postBar
            val poolSummary = model.headData.value
            // A null pool or name leaves the title as the tips text alone.
            val poolName = poolSummary?.name ?: ""
            val title = "${context.getString(R.string.pool_publish_tips)}$poolName"
            val performPost = {
                model.openPublish(context)
            }
            postBar.publishText.text = title
            postBar.setOnClickListener(ActionClickListener(6, performPost))
            it.joinBar.hide(false, null)
            it.postBar.hide(false, null)
            findAncestorOfType(PageIndexListener::class.java)?.setTitleBarColor(0)
        }
    }

    companion object {
        @JvmStatic
        fun hideRefreshAnimWhenIdle(scene: PoolScene, refreshing: Boolean?) {
            // Null counts as idle. The animation is hidden only when nothing is refreshing and the
            // current feed entry is not loading.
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
            if (loaded == true) {
                // The refresh animation is shown on every load, even when the pool is not a
                // PoolInfo2 and no join UI is set up.
                if (model.headData.value is PoolInfo2) {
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
            // The animation is shown before the type check, so even a null or non-PoolInfo2 pool
            // triggers it.
            scene.showFeedRefreshAnim()
            if (q !is PoolInfo2) {
                return
            }
            // Join UI waits for poolLoaded. If the pool arrives first, onPoolLoaded sets it up
            // later instead.
            if (model.poolLoaded.value == true) {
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
            scene.findAncestorOfType(InTabScroller::class.java)?.apply {
                setLockMainTabNavBarStatus(false)
                scrollTarget = null
            }
            scene.findAncestorOfType(FishPoolTabFragment::class.java)?.let { page ->
                val models = page.poolTabsModel
                // Expects the scene model and its pool to be set when this runs.
                val poolId = scene.sceneModel!!.headData.value!!.poolId
                val pools = models.pools
                // A null list stays null, and then no selection is made.
                pools.value = pools.value?.filter {
                    it.poolId != poolId
                }
                // 优先保留当前选中的池，否则选第一个
                val nextId = pools.value?.firstOrNull {
                    it.poolId == models.currentPool?.poolId
                }?.poolId
                    ?: pools.value?.firstOrNull()?.poolId
                if (nextId != null) {
                    models.selectedPoolId.value = nextId
                }
            }
        }
        @JvmStatic
        fun joinPending(scene: PoolScene) {
            val realData = scene.sceneModel?.headData?.value
            (realData as? PoolHolder)?.let {
                // Nothing happens when the pool is not a PoolHolder or has no pending session id.
                val sessionId = it.pendingJoin.sessionId ?: return
                scene.sceneModel?.launch {
                    scene.sceneModel?.joinPending(sessionId)
                }
            }
        }
        @JvmStatic
        fun onPoolJoinSuccess(
            scene: PoolScene,
            p0: PoolHolder
        ) {
            // Runs with the loading indicator, unlike onQuit and joinPending.
            scene.sceneModel?.launchWithLoading {
                scene.sceneModel?.onJoinSuccess(p0)
            }
        }
    }

}
