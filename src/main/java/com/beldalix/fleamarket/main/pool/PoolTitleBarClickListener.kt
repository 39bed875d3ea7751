/*
 * A click on the pool title bar stops and resets the enclosing tab fragment's in-tab scroller. It
 * shows the head tab on the stick bar and scrolls back up by the bar's stick offset. It then sets
 * the tab model's refreshing flag and asks the main model to show the nav bar with animation.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTabNavBarStatus

/**
 * The pool title bar, clicked: the tab scrolls back to the top and the scene reloads (the kind of
 * boost/msg's merged ViewClickListener for PoolTitleBar).
 */
class PoolTitleBarClickListener(val target: PoolTitleBar, val argument: TabLikeModel) : View.OnClickListener {

    override fun onClick(v: View?) {
        target.run bar@{
                // Without a FishPoolTabFragment ancestor, the scroll steps are skipped, but the
                // reload below still runs.
                findAncestorOfType(this, FishPoolTabFragment::class.java)
                    ?.run {
                        val scrollerLd = scroller
                        (scroller.value as InTabScroller).innerRv?.stopScroll()
                        (scroller.value as InTabScroller).innerRv?.stopNestedScroll()
                        (scroller.value as InTabScroller).resetScroll(0)
                        stickBarStub.showHead(headTab, true)

                        (scrollerLd.value as InTabScroller).let {
                            // The offset is negated so the scroll goes upward; a stickOffset of
                            // 120.0 gives -120.
                            it.smoothScrollBy(
                                0,
                                -this@bar.stickOffset.toInt(),
                                false
                            )
                        }
                    }
                // reload
                (argument).run {
                    refreshing.value = true
                    // If no MainModel is found in the hub, the nav bar status is left unchanged.
                    UnitModel.findInHub(this, MainModel::class.java)?.navBarStatus?.value =
                        MainTabNavBarStatus.VisibleWithAnim
                }
        }
    }
}
