/*
 * Decides, for each touch passing through the frame, whether the outer ViewPager2 or the current
 * child's RecyclerView gets to scroll, by switching the pager's user input on or off. It never
 * takes the touch stream itself, since every path returns the super result. A down records the x
 * position on the child, and each move compares against it and then updates it. Every other action
 * re-enables the pager.
 */
package com.beldalix.fleamarket.main.pool.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.AppLogger
import kotlin.jvm.JvmOverloads

class FeedsStub @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : IGFrameLayout(ctx, attrs, 0, 0) {

    var viewPager: ViewPager2? = null

    /**
     * Must also be a GalleryTouchInterceptor, because the cast below throws otherwise. While it is
     * null, the pager's input is left as it is.
     */
    var currentChild: GalleryListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        AppLogger.log("GalleryView-intercept", false) {
            "action: ${ev.actionMasked}, rawX: ${ev.rawX}, rawY: ${ev.rawY}"
        }
        currentChild?.let {
            val child = it as GalleryTouchInterceptor
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> child.rawDownX = ev.rawX
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // do nothing
                }
                MotionEvent.ACTION_MOVE -> {
                    val recyclerView = child.recyclerView
                    // If the manager is not a LinearLayoutManager, both of these flags end up
                    // true, so the pager stays disabled. The adapter must be set whenever a
                    // position is found.
                    val mHasNotArrivedBottom = ((recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findLastCompletelyVisibleItemPosition()
                        ?.let { position -> position == recyclerView.adapter!!.itemCount - 1 } == true)
                        .not()
                    val mHasNotArrivedTop = (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstCompletelyVisibleItemPosition().let { position -> position == 0 }
                        .not()
                    // Direction is measured from the previous event, since rawDownX moves with
                    // each move event. A move with no change in x counts as neither direction.
                    val mIsSwipeLeftDirection = ev.rawX < child.rawDownX
                    val mIsSwipeRightDirection = ev.rawX > child.rawDownX
                    child.rawDownX = ev.rawX
                    // The pager is disabled unless the swipe goes left at the last item or right
                    // at the first. Example: with 10 items, item 9 fully visible and rawX falling
                    // from 300 to 280, the pager is enabled so it can page.
                    if ((!mIsSwipeLeftDirection || mHasNotArrivedBottom) && (!mIsSwipeRightDirection || mHasNotArrivedTop)) {
                        AppLogger.log("GalleryView-intercept", false) {
                            "child: ${it.hashCode()}, viewPager: ${viewPager}, shouldTakePrioritizedScrolling(ev) == true, disable parent scrolling"
                        }
                        viewPager?.isUserInputEnabled = false
                        return super.onInterceptTouchEvent(ev)
                    }
                }
            }
            AppLogger.log("GalleryView-intercept", false) {
                "child: ${it.hashCode()},  viewPager: ${viewPager}, shouldTakePrioritizedScrolling(ev) == false, enable parent scrolling"
            }
            // Down, up and cancel all reach this line, so each gesture starts with the pager
            // enabled.
            viewPager?.isUserInputEnabled = true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
