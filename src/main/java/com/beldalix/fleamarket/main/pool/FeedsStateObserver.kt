/*
 * Watches the load state of one pool tab's feed list and switches the loading, status-panel and
 * content views of PoolFeeds to match. On each change it casts its captures, saves the new state
 * as lastState, then branches on the state's class. DoneState shows the loading stub and plays the
 * refreshing animation. MessageState and IdleState stop the animation and show a status panel or a
 * toast. Any other state, null included, hides every stub, and a SortUpdate arriving right after
 * DoneState also sends the list back to the top.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.beldalix.boost.DoneState
import com.beldalix.boost.FlowState
import com.beldalix.boost.IdleState
import com.beldalix.boost.MessageState
import com.beldalix.boost.SortUpdate
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import app.support.FleaMarketUtils

// region 动态列表加载状态观察
class FeedsStateObserver(
    private val type: Int,
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val thirdCapture: Any,
    private val fourthCapture: Any,
) : Observer<Any?> {

    /** The state shown before this one: a SortUpdate right after DoneState ends a refresh of a list that had feeds. */
    private var lastState: FlowState? = null

    /**
     * Stores the arguments as captures in the order feedsModel, feeds, tab, model, which is the
     * order the casts in onChanged read them back. The type is fixed at 1.
     */
    constructor(
        feeds: PoolFeeds,
        feedsModel: TabViewModel,
        model: PoolSceneModel,
        tab: PoolTabItem,
    ) : this(1, feedsModel, feeds, tab, model)

    /**
     * type decides how the four captures are cast: type 1 expects pool objects (type 0, which nothing
     * creates, is FeedsRefreshStateObserver; the discovery kind is DiscoveryFeedsStateObserver). A capture
     * of the wrong class throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            1 -> {
                val feeds = secondCapture as PoolFeeds
                val feedsModel = firstCapture as TabViewModel
                val model = fourthCapture as PoolSceneModel
                val tab = thirdCapture as PoolTabItem
                // A null value matches none of the class checks, so it reaches the last branch and
                // just hides the stubs and stops the animation.
                val state = value as FlowState?
                val previous = lastState
                // Saved before branching, so the SortUpdate check below compares against the state
                // from the previous call, not the current one.
                lastState = state
                DebugLogger.d("FishPool.refresh", false) {
                    "state tab=${tab.tabName}-${tab.tabId}, state=${state?.javaClass?.simpleName}"
                }
                //更新状态
                if (state is DoneState) {
                    //正在加载中
                    feeds.abnormalStub.isVisible = false
                    feeds.loadingAnim.isVisible = true
                    feeds.loadingStub.isVisible = true

                    //播放动画
                    feeds.loadingAnim.play(path = "pag/pool_feeds_refreshing.pag")

                } else if (state is MessageState) {

                    //停止加载动画
                    feeds.loadingAnim.isVisible = false
                    feeds.loadingStub.isVisible = false
                    feeds.loadingAnim.stopAnimation()

                    //检测是否有数据
                    if (feedsModel.feedsKeeper.feeds.value.isNullOrEmpty()) {

                        //无数据
                        feeds.abnormalStub.isVisible = true
                        feeds.abnormalStatus.setStatus(
                            2131231075,
                            2131820864,
                            actionTextRes = 2131821093,
                            onAction = {
                                model.loadFeeds(feeds.ctx as AppCompatActivity, tab)
                            },
                        )

                    } else {
                        //有数据
                        feeds.abnormalStub.isVisible = false

                        //仅在宿主页面处于前台时提示
                        if (feeds.recycler.findHostPage().lifecycle.currentState == Lifecycle.State.RESUMED) {
                            val context = feeds.act
                            ToastShower.showToast(context, context.getString(2131821056))
                        }
                    }

                } else if (state is IdleState) {

                    //停止加载动画
                    feeds.loadingAnim.isVisible = false
                    feeds.loadingStub.isVisible = false
                    feeds.loadingAnim.stopAnimation()
                    feeds.abnormalStub.isVisible = true
                    // The fourth argument is an action text only when head data exists and its
                    // pool tab id equals the JOINED code; otherwise it is null, whether head data
                    // is missing or not joined.
                    feeds.abnormalStatus.setStatus(
                        2131231074,
                        2131821054,
                        2131821055,
                        model.headData.value?.let { if (FleaMarketUtils.getPoolTabId(it) == PoolJoinStatusEnum.JOINED.code) 2131821047 else null },
                        onAction = {
                            feeds.showJoinPanel(model, tab)
                        },
                    )

                } else {

                    //排序之后叠加时，让列表自动回到顶部
                    (state as? SortUpdate)?.let {
                        // A SortUpdate after any state other than DoneState hides the stubs
                        // without scrolling. After DoneState the list is scrolled at once and
                        // again by the posted runnable.
                        if (previous is DoneState) {
                            feeds.recycler.scrollToPosition(0)
                            // The delay is 200 / 2 = 100 ms. Type 1 of ScrollToTopRunnable calls
                            // scrollToPosition(0) without checking the item count.
                            feeds.recycler.postDelayed(
                                ScrollToTopRunnable(
                                    feeds, 1
                                ), (200 / 2).toLong()
                            )
                        }
                    }

                    //停止加载动画
                    feeds.abnormalStub.isVisible = false
                    // Reached for SortUpdate, null and any other state class not matched above.
                    feeds.loadingAnim.isVisible = false
                    feeds.loadingStub.isVisible = false
                    feeds.loadingAnim.stopAnimation()
                }
            }

        }
    }
}
// endregion
