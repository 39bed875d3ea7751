/*
 * Maps each feed FlowState onto the home feed overlays: the loading mask, the refreshing animation
 * and the abnormal-status view. Loading states show the mask. A message state shows one of three
 * things: a location-permission prompt, a refresh-finished toast, or an error view with a retry
 * button. An idle state shows an empty view unless the tab has a banner. The retry and permission
 * actions call the refreshFeeds lambda passed in. The finished toast appears only while the
 * hosting page is resumed and this observer's tab is the selected one.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.beldalix.boost.DoneState
import com.beldalix.boost.ErrorState
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.FlowState
import com.beldalix.boost.IdleState
import com.beldalix.boost.MessageState
import com.beldalix.boost.ReadyState
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.ToastShower
import com.beldalix.fleamarket.R
import kotlinx.coroutines.Job

class FlowEventObserver(
    private val container: HomeFeedsLayout,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val model: HomeModel,
    private val tab: HomeTab,
    private val refreshFeeds: () -> Job
) : Observer<FlowState?> {
    /**
     * Branches are tested in order on the state's type. Null, and any type not listed, fall to the
     * last branch.
     */
    override fun onChanged(state: FlowState?) {
        when {
            state is ErrorState -> {
                container.loadingMask.visibility = View.VISIBLE
                container.abnormalView.visibility = View.GONE
            }

            state is DoneState -> {
                container.abnormalView.visibility = View.GONE
                container.loadingMask.visibility = View.VISIBLE
                // The mask and the refreshing animation stay up until a message, idle or unmatched
                // state hides them and stops the animation.
                container.loadingAnim.run {
                    visibility = View.VISIBLE
                    play(path = "pag/pool_feeds_refreshing.pag")
                }
            }


            state is MessageState -> {
                val abnormalLayout = container.abnormalView
                container.loadingAnim.visibility = View.GONE
                container.loadingMask.visibility = View.GONE
                // The animation is stopped before any result is shown, so no message branch leaves
                // it running.
                container.loadingAnim.stopAnimation()
                // This message gets its own prompt. Every other message is treated as the end of a
                // refresh.
                if (state.message == "LOAD_ERROR_LOCATION_PERMISSION") {


                    abnormalLayout.run {
                        visibility = View.VISIBLE


                        // The refresh lambda is wrapped by NetworkCheckedRefresh and handed, with
                        // 0 and this layout, to the settings click listener below.
                        val action: () -> Unit = NetworkCheckedRefresh(
                            container,
                            refreshFeeds
                        )


                        icon.visibility = View.VISIBLE


                        icon.loadInto(locationAbnormalIcon)
                        text.visibility = View.VISIBLE
                        text.text = context.getString(R.string.ABNORMAL_LOCATION_TITLE)
                        subText.visibility = View.VISIBLE


                        subText.text = context.getString(R.string.ABNORMAL_LOCATION_INSTRUCTION)
                        // this.action is the layout's action view, because the plain name action
                        // now refers to the local lambda declared above.
                        this.action.visibility = View.VISIBLE
                        actionText.text = context.getString(R.string.allowance)
                        this.action.setOnClickListener(TabPoolSettingsClickListener(0, this, action))
                    }
                } else {
                    // The second part of the keeper's refresh state is read as a list. A null or
                    // empty list leads to the error status with a refresh button.
                    val feeds = feedsKeeper.refreshState.value?.second as List<*>?
                    if (!feeds.isNullOrEmpty()) {
                        abnormalLayout.visibility = View.GONE
                        // Tabs are compared through HomeTabs.buildTabKey here, while the
                        // ReadyState branch compares titles.
                        if (container.recycler.findHostPage().lifecycle.currentState == Lifecycle.State.RESUMED) {
                            if (model.selectedTab.value?.let(HomeTabs::buildTabKey) == HomeTabs.buildTabKey(
                                    tab
                                )
                            ) ToastShower.showToast(container.context, container.context.getString(R.string.REFRESH_FINISH_TOAST))
                        }
                    } else {
                        abnormalLayout.visibility = View.VISIBLE
                        // The refresh button runs refreshFeeds through RefreshAction.
                        abnormalLayout.showStatus(
                            R.drawable.icon_load_error,
                            R.string.ABNORMAL_BACKGROUND_SUBTITLE,
                            actionTextResId = R.string.REFRESH,
                            actionClick = RefreshAction(refreshFeeds)
                        )
                    }
                }
            }

            state is ReadyState -> {
                if (container.recycler.findHostPage().lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (model.selectedTab.value?.title == tab.title) ToastShower.showToast(container.context, 
                        container.context.getString(R.string.REFRESH_FINISH_TOAST)
                    )
                }
            }

            state is IdleState -> {
                container.loadingAnim.visibility = View.GONE
                container.loadingMask.visibility = View.GONE
                container.loadingAnim.stopAnimation()
                // 有 banner 时不展示空状态
                if (!tab.banner?.url.isNullOrEmpty()) return
                container.abnormalView.visibility = View.VISIBLE
                container.abnormalView.showStatus(R.drawable.icon_empty, R.string.NO_GOODS)
            }


            else -> {
                // This branch handles null and unmatched states by hiding every overlay and
                // stopping the animation.
                container.abnormalView.visibility = View.GONE
                container.loadingAnim.visibility = View.GONE
                container.loadingMask.visibility = View.GONE
                container.loadingAnim.stopAnimation()
            }
        }
    }
}
