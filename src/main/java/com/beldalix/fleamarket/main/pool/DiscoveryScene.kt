/*
 * Hosts a pool's discovery tab: it inflates a fixed layout, wires a ViewPager2 to a
 * PoolFeedAdapter through a PageVisibilityMonitor, and binds a per-pool DiscoveryTabScene model in
 * setupView. Every callback and LiveData observation made in setupView is paired with a reset
 * action that cancels it. Once attached to a window, it listens for hub events and rewrites the
 * joined status of cached feed items whose pool id matches the event name. A looping refresh
 * animation is toggled by showFeedsStateAnim and hideFeedsStateAnim, gated by needShowAnim.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.home.PageVisibilityMonitor
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView

class DiscoveryScene : TabLikeScene<DiscoveryTabScene> {

    override val abnormalStatus: AbnormalStatusView
    val content: View
    override var titleBarStub: FrameLayout
    override var titleBar: PoolTitleBar

    val multiTab: PoolMultiTab

    override var feedsStub: IGFrameLayout
    val viewPager: ViewPager2
    val feedsStateStub: IGFrameLayout

    val refreshAnim: IGFPagView
    val pagerVisibilityMonitor: PageVisibilityMonitor
    val pagerAdapter: PoolFeedAdapter

    override val stable: Boolean = true
    override var sceneModel: DiscoveryTabScene? = null

    /**
     * A view's height is 0 until it has been laid out, so callers get 0 before the first layout
     * pass.
     */
    override val contentHeight: Int
        get() = content.height

    // The refresh animation is shown unless the selected tab of the current pool says otherwise
    val needShowAnim: Boolean
        get() {
            val model = sceneModel ?: return true
            val selectedTab = model.joinData.value ?: return true
            val poolId = model.headData.value?.poolId
            // A selected tab from a different pool, or a null head poolId, counts as no data yet
            // and keeps the animation.
            if (selectedTab.poolId != poolId) return true
            val module = model.feedHolders[selectedTab.tabId] ?: return true
            // Example: the tab and head both have poolId 5 and the tab's holder has 3 feeds, so
            // this returns false and no animation plays; with null or empty feeds it returns true.
            return module.feedsKeeper.feeds.value.isNullOrEmpty()
        }

    // One model per pool, keyed by the pool id
    override fun createSceneModel(): DiscoveryTabScene {
        // For poolId 42 the key is "pool-multiTab-42", so repeated calls in the same
        // ViewModelStore return the same instance.
        return ViewModelProvider(this).get("pool-multiTab-" + data.poolId, DiscoveryTabScene::class.java)
    }

    constructor(sceneCtx: SceneContext, data: SceneData) : super(sceneCtx, data) {
        // Passing this as the root attaches the inflated layout directly under the scene.
        val view = inflate(context, R.layout.pool_mine_first_tab_view, this)

        abnormalStatus = view.findViewById(R.id.abnormalStatus)
        content = view.findViewById(R.id.content)

        titleBarStub = view.findViewById(R.id.titleBarStub)
        titleBar = view.findViewById(R.id.titleBar)

        multiTab = view.findViewById(R.id.multiTab)

        feedsStub = view.findViewById(R.id.feedsStub)
        viewPager = view.findViewById(R.id.viewPager)
        feedsStateStub = view.findViewById(R.id.feedsStateStub)

        refreshAnim = view.findViewById(R.id.refreshAnimStub)

        // The monitor is built before the adapter because the adapter takes it as a constructor
        // argument.
        pagerVisibilityMonitor = PageVisibilityMonitor(viewPager)
        pagerAdapter = PoolFeedAdapter(sceneCtx.act, pagerVisibilityMonitor)
        viewPager.adapter = pagerAdapter

        endInit()
    }

    override fun setupView(model: DiscoveryTabScene) {
        super.setupView(model)

        multiTab.setup(sceneCtx, model)

        pagerAdapter.model = model
        viewPager.isUserInputEnabled = true
        // One page on each side of the current page is kept created.
        viewPager.offscreenPageLimit = 1
        val pageChangeCallback = PoolPageChangeListener(model)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Without this reset action, each later setupView would register another callback on the
        // same pager.
        addResetAction { viewPager.unregisterOnPageChangeCallback(pageChangeCallback) }

        // Each observation is tied to the host page, and its cancel handle is kept so the reset
        // removes it.
        addResetAction(model.actionData.observeWithCancel(findHostPage(), DiscoverySceneObserver(this, 2)))
        addResetAction(model.loading.observeWithCancel(findHostPage(), DiscoverySceneObserver(this, 1)))
        addResetAction(model.refreshing.observeWithCancel(findHostPage(), DiscoverySceneObserver(this, 0)))
        addResetAction(model.joinData.observeWithCancel(findHostPage(), DiscoveryDispatchingObserver(7, model, this)))

        // loading has two observers, 1 and 3, registered in this order; each is cancelled on
        // reset like the others.
        addResetAction(model.loading.observeWithCancel(findHostPage(), DiscoverySceneObserver(this, 3)))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The hub observer is added on the UI thread through the model's runOnUI.
        sceneModel?.runOnUI {
            sceneModel?.addHubObserver { event ->
                when (event) {
                    is PoolJoinRequest -> {
                        // Every holder is scanned, and holders whose feeds are still null are
                        // skipped by return@forEach.
                        sceneModel?.feedHolders?.values?.forEach { module ->
                            val recommendPromotions = module.feedsKeeper.feeds.value ?: return@forEach
                            // The pool id is compared as text, so an event named "42" matches
                            // items whose poolId is 42.
                            recommendPromotions.filter { "${it.vo.poolId}" == event.name }
                                .forEach { it.joinedStatus = PoolJoinStatusEnum.JOINED.code }
                        }
                    }
                    is TimestampedTextFirst -> {
                        sceneModel?.feedHolders?.values?.forEach { module ->
                            val recommendPromotions = module.feedsKeeper.feeds.value ?: return@forEach
                            recommendPromotions.filter { it.vo.poolId.toString() == event.name }
                                .forEach { it.joinedStatus = PoolJoinStatusEnum.REVIEWING.code }
                        }
                    }
                    is TimestampedTextSecond -> {
                        sceneModel?.feedHolders?.values?.forEach { module ->
                            val recommendPromotions = module.feedsKeeper.feeds.value ?: return@forEach
                            recommendPromotions.filter { it.vo.poolId.toString() == event.name }
                                .forEach { it.joinedStatus = PoolJoinStatusEnum.NOT_JOINED.code }
                        }
                    }
                }
            }
        }
    }

    fun hideFeedsStateAnim() {
        // The check makes repeated calls harmless, and the animation is stopped only when the stub
        // actually leaves the screen.
        if (feedsStateStub.visibility == View.VISIBLE) {
            feedsStateStub.visibility = View.GONE
            refreshAnim.stopAnimation()
        }
    }

    fun showFeedsStateAnim() {
        if (!needShowAnim) return

        // Only a GONE stub is shown; if the stub is VISIBLE or INVISIBLE, nothing changes and play
        // is not called again.
        if (feedsStateStub.visibility == View.GONE) {
            feedsStateStub.visibility = View.VISIBLE
            refreshAnim.play(path = "pag/pool_feeds_refreshing.pag")
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
