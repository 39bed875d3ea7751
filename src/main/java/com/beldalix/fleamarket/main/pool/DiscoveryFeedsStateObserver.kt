package com.beldalix.fleamarket.main.pool

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.beldalix.boost.DoneState
import com.beldalix.boost.FlowState
import com.beldalix.boost.IdleState
import com.beldalix.boost.MessageState
import com.beldalix.boost.SortUpdate
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.widget.ToastShower

/**
 * The discovery kind of FeedsStateObserver, beside PoolFeedAdapter that creates it: a tab's feed
 * state (its keeper's showState) shown on the tab's page.
 */
class DiscoveryFeedsStateObserver(
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val thirdCapture: Any,
    private val fourthCapture: Any,
) : Observer<Any?> {

    /** The state shown before this one: a SortUpdate right after DoneState ends a refresh of a list that had feeds. */
    private var lastState: FlowState? = null

    override fun onChanged(value: Any?) {
        // The captures are read in this order: feeds first, then the view model, the model and
        // the tab.
        val feeds = firstCapture as DiscoveryFeeds
        val feedsModel = secondCapture as PoolTabModule
        val model = thirdCapture as DiscoveryTabScene
        val tab = fourthCapture as TripleStringItem
        val state = value as FlowState?
        val previous = lastState
        lastState = state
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
                // Retry here refreshes the tab (forced) rather than loading the next page.
                feeds.abnormalStatus.setStatus(
                    2131231075,
                    2131820864,
                    actionTextRes = 2131821093,
                    onAction = {
                        model.refreshTabFeeds(feeds.act, tab, true)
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
            // The discovery idle status has no subtitle and no action, so the user cannot
            // act from this view.
            feeds.abnormalStatus.setStatus(
                2131231074,
                2131821053,
            )

        } else {

            //排序之后叠加时，让列表自动回到顶部
            (state as? SortUpdate)?.let {
                if (previous is DoneState) {
                    // scrollToPosition(0) runs now, and again after 100 ms, the same delay the
                    // pool branch uses.
                    feeds.recycler.scrollToPosition(0)
                    feeds.recycler.postDelayed({ feeds.recycler.scrollToPosition(0) }, 100L)
                }
            }

            //停止加载动画
            feeds.abnormalStub.isVisible = false
            feeds.loadingAnim.isVisible = false
            feeds.loadingStub.isVisible = false
            feeds.loadingAnim.stopAnimation()
        }
    }
}
