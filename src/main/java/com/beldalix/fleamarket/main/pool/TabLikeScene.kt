/*
 * Base scene for a pool page that can sit inside a tabbed pool screen (FishPoolTabFragment with
 * InTabScroller) or a single-detail screen (SingleDetailFragment with DetailScroller). setup runs
 * on every reuse or endInit and creates the model on the first call. Views are then driven from
 * the model's LiveData: loading marks the scene as the appeared one, scrollY becomes a stick
 * progress from 0 to 1, and the abnormal-status view follows loadState. The title bar moves
 * between its own titleBarStub and the ancestor's sticky bar as that progress changes. Observers
 * bound to one setup are kept in resetActions and cancelled at the start of the next setup.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import com.beldalix.core.util.EasyLayout
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.base.untrackExposure
import com.beldalix.boost.multimedia.image.load
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger as Logger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.detail.DetailScroller
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.support.FleaMarketUtils
import coil.transform.RoundedCornersTransformation

/**
 * Subclasses supply the four views below and createSceneModel; the rest of the scroll, title and
 * status handling lives here.
 */
abstract class TabLikeScene<M : TabLikeModel>(
    sceneCtx: SceneContext,
    data: SceneData,
) : FPScene<M>(sceneCtx, data) {

    abstract val titleBar: PoolTitleBar
    abstract val abnormalStatus: AbnormalStatusView
    abstract val feedsStub: IGFrameLayout
    abstract val titleBarStub: FrameLayout

    /**
     * Null until the first setup, then kept across reuse so the once-only observers in setup stay
     * attached to the same model.
     */
    override var sceneModel: M? = null
    /**
     * Last progress given to updateScrollProgress, in 0..1; syncScrollState compares against it to
     * skip repeated 0 or 1 updates.
     */
    var scrollProgress = 0f

    // 动态获取资源尺寸
    val sloganHeight = resources.getDimension(R.dimen.slogan_height).toInt()
    /**
     * Together with sloganHeight and headTopMargin this sets the scroll window in syncScrollState;
     * titleHeight and multiTabHeight are subtracted from the container height to size feedsStub.
     */
    val headHeight = resources.getDimension(R.dimen.pool_head_info_height).toInt()
    val titleHeight = resources.getDimension(R.dimen.pool_title_height).toInt()
    val multiTabHeight = resources.getDimension(R.dimen.multi_tab_height).toInt()

    val headTopMargin = EasyLayout.dpToPx(context, 12f).toInt()

    /**
     * The cast throws during construction if the scene's context is not an AppCompatActivity.
     */
    val act = context as AppCompatActivity

    /**
     * Each entry undoes something registered by one setup pass (observer cancels, exposure
     * untracking); setup runs and empties the set before registering again, so observers do not
     * pile up.
     */
    var resetActions: MutableSet<() -> Unit> = mutableSetOf()

    /**
     * Null before the first setup creates the model.
     */
    val poolRef
        get() = sceneModel?.headData

    /**
     * setup suspends, so it is launched on the activity's lifecycle scope after the base reuse has
     * stored the new context and data.
     */
    final override fun reuse(sceneCtx: SceneContext, data: SceneData) {
        super.reuse(sceneCtx, data)
        sceneCtx.act.lifecycleScope.launch {
            setup()
        }
    }

    /** The same job as reuse under FPScene's other name. */
    final override fun bind(sceneCtx: SceneContext, data: SceneData) = reuse(sceneCtx, data)

    /**
     * Same launch as reuse, for callers that finish their own initialisation first.
     */
    fun endInit() {
        sceneCtx.act.lifecycleScope.launch {
            setup()
        }
    }

    /**
     * First asks any ancestor sticky bar to drop this pool's title, then moves titleBar back into
     * its stub.
     */
    fun reattachTitleBar() {
        // === 安全地重置标题栏到原始位置 ===
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { fragment ->
            fragment.stickBarStub?.removeTitle(data.poolId)
        }

        // 兼容 SingleDetailFragment
        findAncestorOfType(SingleDetailFragment::class.java)?.also { fragment ->
            fragment.stickBar?.removeTitle(data.poolId)
        }

        // A View can have only one parent, so it is removed from the sticky bar before being added
        // back; -1, -1 is MATCH_PARENT for both sides.
        if (titleBar.parent != titleBarStub) {
            (titleBar.parent as? ViewGroup)?.removeView(titleBar)
            titleBarStub.addView(titleBar, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * Example in px: sloganHeight 40, headTopMargin 12, headHeight 100 give start 52 and end 140;
     * scrollY 96 gives (96-52)/88 = 0.5. Outside the window the progress is pinned to 0 or 1 and
     * only pushed again when it changed or force is set.
     */
    fun syncScrollState(scrollY: Int? = null, force: Boolean = false) {
        findAncestorOfType(InTabScroller::class.java)?.let { scroller ->
            val currentY = scrollY ?: scroller.scrollY
            // 在标语区域内按滚动距离线性计算吸顶进度
            val start = headTopMargin + sloganHeight
            val end = sloganHeight + headHeight
            if (currentY < start) {
                if (scrollProgress != 0f || force) {
                    updateScrollProgress(0f)
                }
            } else if (currentY > end) {
                if (scrollProgress != 1f || force) {
                    updateScrollProgress(1f)
                }
            } else {
                // Inside the window the update is sent on every call, even when force is false.
                updateScrollProgress((currentY - start).toFloat() / (end - start))
            }
        }
        // In single-detail mode only the appeared scene acts: at the very top its title is taken
        // back from the sticky bar, otherwise it is shown there. Both paths re-apply the
        // single-detail title only when the call returns a PoolTitleBar.
        findAncestorOfType(DetailScroller::class.java)?.let { scroller ->
            if (sceneModel?.loading?.value == true) {
                if (scroller.scrollY == 0) {
                    val bar = findAncestorOfType(SingleDetailFragment::class.java)?.stickBar
                        ?.removeTitle(data.poolId)
                    if (bar is PoolTitleBar) {
                        reattachTitleBar()
                        setupTitleForSingleDetail()
                    }
                } else {
                    val bar = findAncestorOfType(SingleDetailFragment::class.java)?.stickBar
                        ?.showTitle(titleBar, data.poolId)
                    if (bar is PoolTitleBar) {
                        setupTitleForSingleDetail()
                    }
                }
            }
        }
    }

    /**
     * Ignored while the abnormal status is visible, and scrollProgress keeps its old value then.
     * Needs sceneModel to exist, as it is dereferenced with !!.
     */
    fun updateScrollProgress(progress: Float) {
        if (abnormalStatus.isVisible) return
        // While the fake head is in sync, the title placement from syncFakeHead replaces the
        // progress-based one.
        if (sceneModel?.fakeHeadSync?.value == true) {
            syncFakeHead()
        } else {
            // Above 0.99 counts as fully stuck: only the appeared scene moves its title into the
            // tab fragment's sticky bar, and runCatching drops any exception from that move.
            if (progress > 0.99f) {
                if (sceneModel?.loading?.value == true) {
                    kotlin.runCatching {
                        findAncestorOfType(FishPoolTabFragment::class.java)?.stickBarStub?.showTitle(
                            titleBar, data.poolId
                        )
                    }
                }
            } else {
                reattachTitleBar()
            }

            titleBar.performStickTransform(sceneModel!!, progress)
        }
        scrollProgress = progress
    }

    /**
     * Hooks for subclasses, called by the title bar's "join", "quit" and "back" actions and by the
     * back button of the single-detail title.
     */
    open fun onJoin() {}
    open fun onQuit() {}
    open fun onBack() {}

    /**
     * Only for the appeared scene: puts this title and the fragment's headTab into the sticky bar
     * and resets the title transform to progress 0.
     */
    fun syncFakeHead() {
        if (sceneModel?.loading?.value == true) {
            findAncestorOfType(FishPoolTabFragment::class.java)?.also { fragment ->
                fragment.stickBarStub.showTitle(titleBar, data.poolId)
                fragment.stickBarStub.showHead(fragment.headTab, false)
            }

            titleBar.performStickTransform(sceneModel!!, 0f)
        }
    }

    /**
     * Called only by setup, and only while sceneModel is null.
     */
    abstract fun createSceneModel(): M

    fun addResetAction(action: () -> Unit) {
        resetActions.add(action)
    }

    /**
     * Observers registered in the creation branch live with the host page and are never cancelled.
     * Those from setAbnormalStatus and setupView are added again on every call and cancelled by
     * the reset actions at the next call.
     */
    suspend fun setup() {
        resetActions.forEach { it.invoke() }
        resetActions.clear()
        if (sceneModel != null) {
            sceneModel!!.setup(sceneCtx, findHostPage(this), data)
        } else {
            sceneModel = createSceneModel()
            sceneModel!!.setup(sceneCtx, findHostPage(this), data)
            // The model starts as appeared only if the scene is both resumed and on stage.
            sceneModel!!.loading.value = resumed && onstage

            // 监听状态变化
            sceneModel!!.loading.observe(findHostPage(this)) { appear ->
                if (appear == true) {
                    // On appear the scene becomes the scroller's current scene, and the scroller
                    // goes back to the saved scrollY of this model.
                    findAncestorOfType(InTabScroller::class.java)?.let { scroller ->
                        scroller.currentAppearedScene = this
                        sceneModel?.scrollY?.value?.let { scrollY ->
                            scroller.scrollTo(0, scrollY)
                        }
                    }
                    findAncestorOfType(DetailScroller::class.java)?.currentAppearedScene = this as? PoolScene
                    // Registers the model's refreshing LiveData with the fragment under the pool
                    // id, and removes it again on disappear.
                    findAncestorOfType(FishPoolTabFragment::class.java)?.let { fragment ->
                        val flag = data.poolId
                        fragment.model.addRefreshFlag(flag, sceneModel!!.refreshing)
                        Logger.debug("FishPool.refresh", false) { "addRefreshFlag:$flag" }
                    }
                    findAncestorOfType(SingleDetailFragment::class.java)?.let { fragment ->
                        val flag = data.poolId
                        // The unchecked cast assumes refreshing is a MutableLiveData<Boolean>.
                        @Suppress("UNCHECKED_CAST")
                        fragment.unitModel.addRefreshFlag(flag, sceneModel!!.refreshing as MutableLiveData<Boolean>)
                    }
                } else {
                    // A scene that is leaving the stage takes its title back from the sticky bar.
                    findAncestorOfType(FishPoolTabFragment::class.java)?.let { fragment ->
                        if (!onstage) {
                            reattachTitleBar()
                        }
                        data.poolId.let { flag ->
                            fragment.model.removeRefreshFlag(flag)
                            Logger.debug("FishPool.refresh", false) { "removeRefreshFlag:$flag" }
                        }
                    }
                    findAncestorOfType(SingleDetailFragment::class.java)?.let { fragment ->
                        data.poolId.let { flag ->
                            fragment.unitModel.removeRefreshFlag(flag)
                        }
                    }
                }
            }
            // The scroll listeners from onAttachedToWindow write scrollY only while the scene is
            // appeared, so only that scene's stick state follows the scroll.
            sceneModel!!.scrollY.observe(findHostPage(this)) { scrollY ->
                syncScrollState(scrollY)
            }

            // it!! throws if null is ever posted to fakeHeadSync.
            sceneModel!!.fakeHeadSync.observe(findHostPage(this)) {
                if (it!!) syncFakeHead()
            }

            // Each login status event refreshes the model with its current head data; the event is
            // skipped while headData is null.
            sceneModel!!.runInScope {
                act.moduleCenter().eventBus().subscribe(LoginStatus::class).flow.collect {
                    sceneModel?.let { model ->
                        model.headData.value?.let { pool -> model.refresh(act, pool) }
                    }
                }
            }
        }

        // setAbnormalStatus runs on the calling coroutine's thread, while setupView is switched to
        // the main dispatcher.
        sceneModel!!.also { model ->
            setAbnormalStatus(model)
            withContext(Dispatchers.Main) {
                setupView(model)
            }
        }
    }

    /**
     * Shows the title fully stuck with the pool logo and a back button that calls onBack. It
     * requires headData to hold a value, as it is read with !!.
     */
    fun setupTitleForSingleDetail() {
        if (act.isFinishing) return
        titleBar.also { pb ->
            pb.performStickTransform(sceneModel!!, 1f)
            pb.titleIcon.load(sceneModel!!.headData.value!!.logo) {
                transformations(RoundedCornersTransformation(
                    EasyLayout.dpToPx(this@TabLikeScene.context, 8f).toInt().toFloat()
                ))
            }
            pb.showBack(true) {
                onBack()
            }
            // An empty listener still makes the icon clickable, so taps on it are consumed and do
            // nothing.
            pb.titleIcon.setOnClickListener {
            }
        }
    }

    /**
     * Scroll listeners are removed at detach. The fragment-model observers are tied to the host
     * page's lifecycle, so each attach adds another set while that page lives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val removeInTabListener = findAncestorOfType(InTabScroller::class.java)?.addFPScrollListener { _, scrollY, _, _ ->
            if (sceneModel?.loading?.value == true) {
                sceneModel?.scrollY?.value = scrollY
            }
        }
        val removeDetailListener = findAncestorOfType(DetailScroller::class.java)?.addFPScrollListener { _, scrollY, _, _ ->
            if (sceneModel?.loading?.value == true) {
                sceneModel?.scrollY?.value = scrollY
            }
        }
        // Both go at detach, as the observers below do with the scene's lifecycle, so a reattached
        // scene listens once and the shared scroller keeps no detached scene.
        doOnDetach {
            removeInTabListener?.invoke()
            removeDetailListener?.invoke()
        }
        // A change in fake-head visibility re-applies the current progress so the title is placed
        // again.
        findAncestorOfType(FishPoolTabFragment::class.java)?.let { fragment ->
            fragment.stickBarStub.fakeHeadVisible.observe(findHostPage(this)) {
                updateScrollProgress(scrollProgress)
            }
            // A fragment-wide loading flag refreshes only the appeared scene, using data.pool when
            // no head data is loaded yet.
            fragment.model.loadingFlag.observe(findHostPage(this)) {
                if (it == true) {
                    if (sceneModel!!.loading.value == true) {
                        sceneModel!!.refresh(context as AppCompatActivity, sceneModel!!.headData.value ?: data.pool)
                    }
                }
            }
            // Example: container height 2000 px, titleHeight 150, multiTabHeight 120 give a feeds
            // height of 1730. relayout is also stored as afterLayout so it is re-checked after
            // layouts. It only writes new params when the height differs, which avoids a relayout
            // loop.
            fragment.model.containerHeight.observe(findHostPage(this)) { height ->
                val relayout = {
                    val feedsHeight = height - titleHeight - multiTabHeight
                    if (height > 0 && feedsStub.height != feedsHeight) {
                        val layoutParams = feedsStub.layoutParams
                        layoutParams.height = feedsHeight
                        feedsStub.layoutParams = layoutParams
                    }
                }
                relayout()
                feedsStub.afterLayout = relayout
                // The status view is sized to the container minus the slogan and head areas.
                abnormalStatus.expectHeight = height - sloganHeight - headHeight
            }
        }
        // A single-detail refresh reaches only the appeared scene.
        findAncestorOfType(SingleDetailFragment::class.java)?.let { fragment ->
            fragment.unitModel.refreshing.observe(findHostPage(this)) {
                if (sceneModel!!.loading.value == true && it == true) {
                    sceneModel!!.refresh(context as AppCompatActivity, sceneModel!!.headData.value ?: data.pool)
                }
            }
            // The observed value is used as the container height here, with the same relayout as
            // in the tab case but without subtracting slogan and head for the status view.
            fragment.unitModel.pageIndex.observe(findHostPage(this)) { height ->
                val relayout = {
                    val feedsHeight = height - titleHeight - multiTabHeight
                    if (height > 0 && feedsStub.height != feedsHeight) {
                        val layoutParams = feedsStub.layoutParams
                        layoutParams.height = feedsHeight
                        feedsStub.layoutParams = layoutParams
                    }
                }
                relayout()
                feedsStub.afterLayout = relayout
                // The model holds -1 until the scroller is laid out; a height no view can take would
                // have the status view ask for it again after every layout.
                if (height > 0) abnormalStatus.expectHeight = height
            }
        }
    }

    /**
     * The mediator emits whenever refreshing or loadState changes. The observer reads the model's
     * fields directly, and its cancel handle becomes a reset action so the next setup drops it.
     */
    open fun setAbnormalStatus(model: M) {
        MainThreadMediator<Pair<Boolean, PoolMarker?>>().apply {
            addSource(model.refreshing) {
                value = (model.refreshing.value == true) to model.loadState.value
            }
            addSource(model.loadState) {
                value = (model.refreshing.value == true) to model.loadState.value
            }
            addResetAction(observeWithCancel(findHostPage(this@TabLikeScene)) {
                // Any loadState other than PoolMarkerOne hides the status view.
                if (model.loadState.value !is PoolMarkerOne) {
                    // With PoolDetailItem or DiscoveryPoolHeadItem head data the page stays
                    // usable: the status is hidden and a toast is shown only while the host page
                    // is resumed.
                    if (model.headData.value is PoolDetailItem || model.headData.value is DiscoveryPoolHeadItem) {
                        abnormalStatus.visibility = View.GONE
                        if (findHostPage(this@TabLikeScene).lifecycle.currentState == Lifecycle.State.RESUMED) {
                            ToastShower.showToast(act, act.getString(R.string.pool_exists))
                        }
                    } else {
                        abnormalStatus.visibility = View.VISIBLE
                        // PoolMarkerEmpty offers only a back action that finishes the activity.
                        // PoolMarkerTwo and any other marker offer a refresh with different
                        // messages.
                        if (model.loadState.value is PoolMarkerEmpty) {
                            abnormalStatus.setStatus(
                                R.drawable.icon_404,
                                R.string.pool_info_load_failed,
                                actionTextRes = R.string.back,
                                onAction = {
                                    act.finish()
                                },
                            )
                        } else if (model.loadState.value is PoolMarkerTwo) {
                            abnormalStatus.setStatus(
                                R.drawable.icon_404,
                                R.string.pool_info_net_error,
                                actionTextRes = R.string.refresh,
                                onAction = {
                                    model.refresh(act, model.headData.value ?: data.pool)
                                },
                            )
                        } else {
                            abnormalStatus.setStatus(
                                R.drawable.icon_404, R.string.pool_exists, actionTextRes = R.string.refresh, onAction = {
                                    model.refresh(act, model.headData.value ?: data.pool)
                                },
                            )
                        }
                    }
                } else {
                    abnormalStatus.isGone = true
                }
            })
        }
    }

    /**
     * Starts the title refresh animation, then ties the title bar to headData and registers page
     * exposure once the view is attached. All of these observers are undone through reset actions.
     */
    open fun setupView(model: M) {
        titleBar.also {
            it.titleRefreshAnim.isVisible = true
            it.titleRefreshAnim.play(path = "pag/pool_head_refreshing.pag")
        }

        addResetAction(
            model.headData.observeWithCancel(findHostPage(this)) { pool ->
                titleBar.setup(pool!!, model.getScopeRunner) { action: String, arg: Any? ->
                    when (action) {
                        "poolInfoUpdated" -> {
                            (arg as? JSONObject)?.let {
                                // Only a JSONObject argument triggers a refresh, and runCatching
                                // drops failures such as missing head data.
                                kotlin.runCatching {
                                    sceneModel!!.refresh(act, sceneModel!!.headData.value!!)
                                }
                            }
                        }

                        "back" -> onBack()
                        "join" -> onJoin()
                        "quit" -> onQuit()
                        else -> {
                        }
                    }
                }

                // 非发现页且未加入的鱼塘使用单详情标题
                if (pool !is DiscoveryPoolItem && FleaMarketUtils.getPoolTabId(pool) != PoolJoinStatusEnum.JOINED.code) {
                    // Otherwise, for a discovery or joined pool, the back button is hidden in the
                    // tab screen, while inside a SingleDetailFragment the single-detail title is
                    // still used.
                    setupTitleForSingleDetail()
                } else if (findAncestorOfType(SingleDetailFragment::class.java) == null) {
                    titleBar.showBack(false, null)
                } else {
                    setupTitleForSingleDetail()
                }
                // Forced so the stick state is pushed again after the title bar was rebuilt, even
                // when the progress is unchanged.
                if (model.loading.value == true) {
                    syncScrollState(force = true)
                }
            }
        )

        // Each appear re-applies the scroll state with force, because an unchanged progress would
        // otherwise be skipped.
        addResetAction(
            model.loading.observeWithCancel(findHostPage(this)) { appear ->
                if (appear == true) {
                    syncScrollState(force = true)
                }
            }
        )

        // Params are added only when head data exists, and the join fields only for PoolInfoItem.
        // Untracking is queued as a reset action so the next setup stops this stage's exposure.
        val exposure = { stage: FPSceneStage ->
            markExposure(stage, "pondMain") { params ->
                val pool = model.headData.value
                if (pool != null) {
                    params.put("poolId", pool.poolId)
                    params.put("isDiscovery", (pool is DiscoveryPoolItem).toString())
                    (pool as? PoolInfoItem)?.let {
                        val joinStatus = FleaMarketUtils.getPoolTabId(it)
                        params.put("isJoined", (joinStatus == PoolJoinStatusEnum.JOINED.code).toString())
                        params.put("joinStatus", joinStatus.toString())
                    }
                }
            }
            stage.postChildrenVisibilityCheck()
            addResetAction {
                untrackExposure(stage)
            }
        }

        // === 延时执行直到 View 可用 ===
        doOnAttach {
            // doOnAttach runs at once if the view is already attached. The !! requires an
            // FPSceneStage ancestor.
            exposure(findAncestorOfType(FPSceneStage::class.java)!!)
        }
    }
}
