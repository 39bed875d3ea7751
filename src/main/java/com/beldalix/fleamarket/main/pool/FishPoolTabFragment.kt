/*
 * Builds the pond tab screen from its layout and binds it to FishPoolModel, which is kept on the
 * model field and scoped to this fragment. createView joins model LiveData through
 * MainThreadMediator instances: pool list plus create-pool URL become the header tab's list,
 * loading and refresh flags drive the swipe spinner, and loading plus error flags drive the
 * abnormal-status view. Visibility is shared with the model through model.appear and also pauses
 * or resumes the scene stage. Join-status events collected in the model's scope rewrite
 * joinedStatus on the listed pools on the UI thread. The post bar's show and hide keep the bottom
 * gap view in step with the bar.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseCoordinatorTag
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.MainTabBaseFragment
import com.beldalix.fleamarket.main.MainTabNavBarStatus
import com.beldalix.fleamarket.main.pool.FishPoolModel.Companion.addOrRefreshPool
import com.beldalix.fleamarket.main.pool.FishPoolModel.Companion.notifyPoolsChanged
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView

class FishPoolTabFragment : MainTabBaseFragment(), BaseCoordinatorTag {
    override val pageUTParams: StatusCodes by lazy {
        PageSpmInfo("PageGF_PondTab", "29718157", null)
    }

    /**
     * Set only in createView; every lazy view lookup below reads it, so touching any of them
     * before createView runs throws, and each lookup is resolved once on first access.
     */
    lateinit var fgView: View

    private val container by lazy {
        fgView.findViewById<IGFrameLayout>(R.id.container)
    }

    private val swipeRefresh by lazy {
        fgView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
    }

    private val scroller by lazy {
        fgView.findViewById<InTabScroller>(R.id.scroller)
    }

    val headTab by lazy {
        fgView.findViewById<PoolHeadTab>(R.id.head_tab)
    }

    private val sceneStage by lazy {
        fgView.findViewById<FPSceneStage>(R.id.scene_stage)
    }

    val stickBarStub by lazy {
        fgView.findViewById<FakeStickBarStub>(R.id.stub_stick_bar)
    }

    val headTabStub by lazy {
        fgView.findViewById<FrameLayout>(R.id.head_tab_stub)
    }

    private val bottomPanel by lazy {
        fgView.findViewById<View>(R.id.bottom_panel)
    }

    val joinBar by lazy {
        fgView.findViewById<JoinGuideBottomBar>(R.id.join_bar)
    }

    val postBar by lazy {
        fgView.findViewById<PostGuideBottomBar>(R.id.post_bar)
    }

    private val panelBottomGap by lazy {
        fgView.findViewById<IGFrameLayout>(R.id.bottom_panel_space)
    }

    private val abnormalStatus by lazy {
        fgView.findViewById<AbnormalStatusView>(R.id.abnormal_status)
    }

    /**
     * Same instance as unitModel, exposed under a second name.
     */
    val model: FishPoolModel by lazy { unitModel }

    override val unitModel: FishPoolModel by lazy {
        // Provider keyed on this fragment, so the model outlives view recreation but not the
        // fragment.
        ViewModelProvider(this)[FishPoolModel::class]
    }

    override fun createView(
        act: UnitHostActivity,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        // Not attached here; the caller receives the view as the return value and owns attaching
        // it.
        fgView = inflater.inflate(R.layout.fragment_fish_pool_tab, group, false)
        val model = unitModel
        // Hands the model the same LiveData that reports this tab's visibility.
        model.appear = visibleState
        visibleState.observeWithCancel(viewLifecycleOwner, PoolRefreshOnShowObserver(model, act))
        mainModel?.windowInsets?.observe(viewLifecycleOwner) {
            if (it != null) {
                // Only left, top and right insets are applied; bottom padding is forced to 0.
                fgView.setPadding(it.left, it.top, it.right, 0)
            }
        }
        // head窗口
        val headAdapter = HeadTabAdapterCallback(
            headTab.ctx as AppCompatActivity,
            headTab.recycler,
            headTab.findHostPage(),
            model,
            headTab.adapterCallback()
        )
        headTab.recycler.adapter = headAdapter

        // 模型数据 -> 窗口数据
        MainThreadMediator<Any?>().apply {
            // One empty item instance is shared by both source handlers so they refer to the same
            // object.
            val emptyItem = EmptyPoolItem("-100")
            addSource(model.pools as LiveData<Any?>) {
                PoolFilterOnPools(this, model, emptyItem)(it as List<PoolSummary>)
            }
            addSource(model.createPoolUrl as LiveData<Any?>) {
                PoolFilterOnUrl(model, this, emptyItem)(it as String?)
            }
            // The mediator itself becomes the header tab's list source, so every value it emits
            // must be a List<PoolSummary> or the cast in the observer below fails.
            @Suppress("UNCHECKED_CAST")
            headTab.pools = this as MutableLiveData<List<PoolSummary>>
            // 窗口选择 -> 模型变更
            observe(headTab.context as AppCompatActivity) {
                PoolListObserver(headAdapter, model, headTab)(it as List<PoolSummary>)
            }
        }
        headTab.recycler.addOnScrollListener(PoolScrollListener(1, headTab, model))
        model.headTabState.observe(headTab.findHostPage()) {
            headTab.onAnimShowHide(it)
        }
        // Every layout pass of the container pushes its current height into the model.
        container.afterLayout = {
            model.containerHeight.value = container.height
        }
        // 刷新状态
        MainThreadMediator<Any?>().apply {
            addSource(model.loadingFlag as LiveData<Any?>) {
                // Keeps the spinner on after refreshing ends while any entry in model.refreshFlags is
                // still true, so it stops only when every flag has cleared.
                value = if (it != true) model.refreshFlags.values.any { e -> e.value == true } else true
            }
            // When refreshTime changes, an active loadingFlag wins; otherwise any true refresh
            // flag keeps it on, e.g. loadingFlag false with flags {a:false, b:true} gives true.
            addSource(model.refreshTime) {
                value =
                    if (model.loadingFlag.value == true) true else model.refreshFlags.values.any { e -> e.value == true }
            }
            observe(viewLifecycleOwner) { isRefresh ->
                DebugLogger.log("FishPool.refresh", false) { "refresh flag:$isRefresh onstage:${model.currentItem()}" }
                // Spinner shows only when the current item is null, a DiscoveryPoolItem, or a
                // joined PoolInfoItem; a PoolInfoItem that is not joined, or any other item type
                // (safe cast yields null), gives false.
                swipeRefresh.isRefreshing = if (isRefresh == true) {
                    if (model.currentItem() != null && model.currentItem() !is DiscoveryPoolItem) {
                        (model.currentItem() as? PoolInfoItem)?.joinedStatus == PoolJoinStatusEnum.JOINED.code
                    } else true
                } else false
            }
        }
        // Pull-to-refresh calls refresh with the same argument as the retry action in
        // bindAbnormalStatus.
        swipeRefresh.setOnRefreshListener { model.refresh(act, 3) }
        // 场景舞台
        sceneStage.prepare(model, model.getScopeRunner, model.selectedPoolId)
        // 导航条状态
        mainModel?.navBarStatus?.observe(viewLifecycleOwner) {
            // Nav bar changes are ignored unless the post bar is already VISIBLE.
            if (postBar.visibility != View.VISIBLE) {
                return@observe
            }
            when (it) {
                MainTabNavBarStatus.VisibleWithAnim -> showPostBar(true)
                MainTabNavBarStatus.VisibleNoAnim -> showPostBar(false)
                MainTabNavBarStatus.HiddenWithAnim -> hidePostBar(true)
                MainTabNavBarStatus.HiddenNoAnim -> hidePostBar(false)
                else -> {}
            }
        }
        // A null visibility value counts as hidden and pauses the scenes.
        visibleState.observe(viewLifecycleOwner) { oc ->
            if (oc == true) sceneStage?.resumeScenes() else sceneStage?.pauseScenes()
        }
        MainThreadMediator<Any?>()
            .apply {
                // Both sources emit the same pair; the observer below ignores the value and
                // rereads both flags from the model.
                addSource(model.loadingFlag as LiveData<Any?>) {
                    value = Pair(model.loadingFlag.value == true, model.errorFlag.value == true)
                }
                addSource(model.errorFlag as LiveData<Any?>) {
                    value = Pair(model.loadingFlag.value == true, model.errorFlag.value == true)
                }
                observe(viewLifecycleOwner) { bindAbnormalStatus(model, act) }
            }
        // 鱼塘加入状态事件
        model.runInScope {
            // Events are collected in the model's scope; runOnUI moves each one to the UI thread
            // before any LiveData is written.
            model.collectEvents {
                model.runOnUI {
                    if (it is TimestampedTextFirst) {
                        // Items are mutated in place and the mapped list reassigned, followed by
                        // notifyPoolsChanged.
                        model.pools.value = model.pools.value?.map { item ->
                            if (item is PoolInfoItem && item.poolId == it.name) {
                                item.joinedStatus = PoolJoinStatusEnum.REVIEWING.code
                            }
                            item
                        }
                        model.notifyPoolsChanged()
                    } else if (it is PoolJoinRequest) {
                        // Prefers the already-listed pool with a matching poolId and falls back to
                        // the pool carried by the event; if both are null nothing changes.
                        val newItem = model.pools.value?.find { item ->
                            item.poolId == it.name
                        } ?: it.pool
                        if (newItem is PoolInfoItem) {
                            newItem.joinedStatus = PoolJoinStatusEnum.JOINED.code
                        }
                        if (newItem != null) {
                            model.addOrRefreshPool(newItem)
                            model.replacePool(newItem)
                        }
                    } else if (it is TimestampedTextSecond) {
                        // Same pattern as the first branch, resetting the matching pool to
                        // NOT_JOINED.
                        model.pools.value = model.pools.value?.map { item ->
                            if (item is PoolInfoItem && item.poolId == it.name) {
                                item.joinedStatus = PoolJoinStatusEnum.NOT_JOINED.code
                            }
                            item
                        }
                        model.notifyPoolsChanged()
                    }
                }
            }
        }
        return fgView
    }

    /**
     * Full error view only when the error flag is set and there are no pools; with pools present
     * the view hides and a toast appears only if the host page is RESUMED.
     */
    private fun bindAbnormalStatus(model: FishPoolModel, act: UnitHostActivity) {
        if (model.errorFlag.value == true) {
            if (model.pools.value.isNullOrEmpty()) {
                // Height is the scroller height minus the dp_100 dimension in pixels, e.g. a 1800
                // px scroller and a 300 px dimension give 1500.
                abnormalStatus.expectHeight =
                    scroller.height - resources.getDimension(R.dimen.dp_100).toInt()
                abnormalStatus.visibility = View.VISIBLE
                abnormalStatus.setStatus(
                    R.drawable.ic_abnormal_error,
                    R.string.abnormal_view_status_network_err,
                    actionTextRes = R.string.abnormal_view_action_retry,
                    onAction = { model.refresh(act, 3) }
                )
            } else {
                abnormalStatus.visibility = View.GONE
                if (fgView.findHostPage().lifecycle.currentState == Lifecycle.State.RESUMED) { // 页面完全可见
                    ToastShower.showToast(
                        act,
                        act.getString(R.string.toast_abnormal_view_network_err)
                    )
                }
            }
        } else {
            abnormalStatus.visibility = View.GONE
        }
    }

    /**
     * Without animation the bar's offset is reset and the gap hidden at once; with it, any running
     * animation is cancelled, the bar restarts from 0 and slides down by dp_30 over 250 ms, and
     * the gap hides in the listener callback.
     */
    fun hidePostBar(withAnim: Boolean) {
        val bar = postBar
        fun onHidden() {
            panelBottomGap.visibility = View.GONE
        }

        if (!withAnim) {
            bar.translationY = 0f
            onHidden()
        } else {
            bar.animate().cancel()
            bar.clearAnimation()
            val margin = bar.resources.getDimension(R.dimen.dp_30).toInt()
            bar.translationY = 0f
            bar.animate()
                .translationY(margin.toFloat())
                .setDuration(250)
                .setListener(AnimatorCallbackListener(bar, ::onHidden, 0))
                .start()
        }
    }

    /**
     * The gap is made visible before the bar is shown, so space exists while it animates in.
     */
    private fun showPostBar(withAnim: Boolean) {
        panelBottomGap.visibility = View.VISIBLE
        postBar.show(withAnim) {
        }
    }

    fun setPageBackground(color: Int) {
        // The tag stores the last applied color; an equal value skips the redundant
        // setBackgroundColor call.
        val tag = fgView.getTag(R.id.tag_bg_color)
        if (tag == color) {
            return
        }
        fgView.setBackgroundColor(color)
        fgView.setTag(R.id.tag_bg_color, color)
    }
}
