/*
 * Scrolls a head tab, a title bar and the current scene's content as one column, working with a
 * nested child list. Every scroll change goes through handleScrollChange, which first pulls
 * scrollY back inside lockdownScrollY and the maximum range. It then notifies registered
 * listeners, puts the head tab back into its stub at the top, and sets the enclosing fragment's
 * page background depending on whether the title bar has scrolled past. dispatchTouchEvent reads
 * the drag direction to show or hide the main bottom nav bar through the activity's model, unless
 * lockMainTabNavBarStatus is set. Once scrollToStatus(TitleBarAlignTop) sets lockdownScrollY,
 * touches at or above that offset are neither intercepted nor handled here.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.beldalix.boost.base.BaseCoordinatorTag
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainPageMarker
import com.beldalix.fleamarket.main.MainTabNavBarStatus
import kotlin.math.abs
import kotlin.math.min

class InTabScroller @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : NestedScrollView(ctx, attrs, 0) {

    /**
     * Pixel dimensions truncated to Int; their sum is the offset where the title bar aligns to the
     * top, shared by scrollStatus, scrollToStatus and the background switch.
     */
    private val headTabHeight: Int = ctx.resources.getDimension(R.dimen.fpt_head_tab_height).toInt()
    private val titleBarHeight: Int = ctx.resources.getDimension(R.dimen.fpt_title_bar_height).toInt()

    var currentAppearedNestedScrollChild: FeedsRecycler? = null

    /**
     * Point of the latest ACTION_DOWN, used as the origin when judging a gesture's overall
     * direction.
     */
    var lastDownEventPoint: Pair<Float, Float>? = null

    /**
     * Point of the previous ACTION_MOVE; cleared on any action other than down or move, such as up
     * or cancel.
     */
    var lastMoveEventPoint: Pair<Float, Float>? = null

    var currentAppearedScene: FPScene<*>? = null

    // 不为空时，scrollY 不允许小于该值
    var lockdownScrollY: Int? = null

    /**
     * 子内容滚动期间自动收起主tabBar，这里标识是否强制锁定BottomTab呈现状态
     */
    var lockMainTabNavBarStatus = false

    init {
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            handleScrollChange(scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    /**
     * With a scene this is headTab + titleBar + the scene's contentHeight; without one it falls
     * back to the first child's height, which needs at least one child.
     */
    private val contentHeight
        get() = currentAppearedScene?.run { headTabHeight + titleBarHeight + contentHeight }
            ?: getChildAt(0).height

    /**
     * Zero or negative when content is shorter than the view; handleScrollChange only clamps when
     * this is at least 1.
     */
    private val maxScrollAble get() = contentHeight - height

    /**
     * A set, so adding the same lambda twice registers it once.
     */
    private val fpScrollListeners = mutableSetOf<(Int, Int, Int, Int) -> Unit>()

    /**
     * The returned closure unregisters the listener when called.
     */
    fun addFPScrollListener(listener: (Int, Int, Int, Int) -> Unit): () -> Unit {
        fpScrollListeners.add(listener)
        return { fpScrollListeners.remove(listener) }
    }

    /**
     * Exact-alignment cases are tested before the ranges after them; e.g. with heights 100 and 50,
     * scrollY 100 is HeadTabAlignTop, 120 BeforeTitleBarAlignTop, 150 TitleBarAlignTop.
     */
    val scrollStatus: ScrollStatus
        get() = when {
            scrollY == 0 -> ScrollStatus.AtTop
            scrollY < headTabHeight -> ScrollStatus.BeforeHeadTabAlignTop
            scrollY == headTabHeight -> ScrollStatus.HeadTabAlignTop
            scrollY < headTabHeight + titleBarHeight -> ScrollStatus.BeforeTitleBarAlignTop
            scrollY == headTabHeight + titleBarHeight -> ScrollStatus.TitleBarAlignTop
            scrollY < maxScrollAble -> ScrollStatus.BeforeBottom
            else -> ScrollStatus.AtBottom
        }

    private fun handleScrollChange(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

        // Without a lock the -1 default never matches a non-negative scrollY; with one, the
        // snap-back fires this callback again with the locked value, and listeners skip the
        // rejected offset.
        if (scrollY < (lockdownScrollY ?: -1)) {
            stopNestedScroll(0)
            lockdownScrollY?.also {
                super.scrollTo(0, it)
            }
            return
        }

        // Overshoot is cut to the range, e.g. max 800 and scrollY 830 snap to 800.
        if (1 <= maxScrollAble && maxScrollAble < scrollY) {
            stopNestedScroll(0)
            super.scrollTo(0, maxScrollAble)
            return
        }

        // Iterates a copy so a listener may unregister itself during dispatch.
        fpScrollListeners.toSet().forEach { it(scrollX, scrollY, oldScrollX, oldScrollY) }
        // Enum comparison uses declaration order, so this matches AtTop and any constant declared
        // before it.
        if (scrollStatus <= ScrollStatus.AtTop) {
            resetHeadTabInScrollContent(false)
        }
        if (scrollY >= (headTabHeight + titleBarHeight)) {
            findAncestorOfType(BaseCoordinatorTag::class.java)
                ?.also { (it as FishPoolTabFragment).setPageBackground(Color.WHITE) }
        } else {
            findAncestorOfType(BaseCoordinatorTag::class.java)?.also {
                (it as FishPoolTabFragment).setPageBackground(Color.parseColor("#f7f7f7"))
            }
        }
    }

    /**
     * Clears the scene's refreshing flag in both modes. With mount true, the move is passed to
     * dismissHead as a callback; otherwise it happens here only when dismissHead returns non-null.
     * The head tab is detached first because a view can have only one parent.
     */
    fun resetHeadTabInScrollContent(mount: Boolean) {
        currentAppearedScene?.sceneModel?.refreshing?.value = false
        if (mount) {
            findAncestorOfType(FishPoolTabFragment::class.java)?.also { holder ->
                holder.stickBarStub.dismissHead({
                    (holder.headTab.parent as? ViewGroup)?.removeView(holder.headTab)
                    holder.headTabStub.addView(
                        holder.headTab,
                        FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    )
                }, true)
            }
        } else {
            findAncestorOfType(FishPoolTabFragment::class.java)?.also { holder ->
                if (holder.stickBarStub.dismissHead(null, false) != null) {
                    (holder.headTab.parent as? ViewGroup)?.removeView(holder.headTab)
                    holder.headTabStub.addView(
                        holder.headTab,
                        FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    )
                }
            }
        }
    }

    /**
     * For TitleBarAlignTop the offset also becomes lockdownScrollY, so later scrolls cannot go
     * above it, and the scroll is repeated in a posted runnable on a later frame.
     */
    fun scrollToStatus(status: ScrollStatus) {
        when (status) {
            ScrollStatus.AtTop -> super.scrollTo(0, 0)
            ScrollStatus.TitleBarAlignTop -> {
                (headTabHeight + titleBarHeight).also {
                    super.scrollTo(0, it)
                    lockdownScrollY = it
                    post { super.scrollTo(0, it) }
                }
            }
            else -> throw RuntimeException("not supported")
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
    }

    /**
     * dyUnconsumed < 0 is upward leftover the child could not use; it is dropped below the lock,
     * and downward leftover is dropped at the bottom so the range is not exceeded.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        if ((dyUnconsumed < 0) && (scrollY < (lockdownScrollY ?: -1))) {
            return
        }
        if (dyUnconsumed > 0 && scrollStatus == ScrollStatus.AtBottom) {
            return
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {

        /**
         * 这是嵌套滚动的过程，一般情况下我们需要处理dyUnconsumed的场景，即子视图无法消费时，我们需要
         * 开始外部的行为
         */
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return super.onStartNestedScroll(child, target, axes, type)
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {

        when (e.actionMasked) {
            // lastMoveEventPoint keeps an earlier value if present, otherwise it starts at the
            // down point.
            MotionEvent.ACTION_DOWN -> lastDownEventPoint.also {
                lastDownEventPoint = Pair(e.x, e.y)
                lastMoveEventPoint = lastMoveEventPoint ?: lastDownEventPoint
            }
            MotionEvent.ACTION_MOVE -> {
                // moveY measures from the down point and validY from the last move; if both point
                // the same way and the total is larger, the total wins. Example: down 500, last
                // move 495, now 490 gives -10 instead of -5, passing a slop of 8.
                var moveY = e.y - (lastDownEventPoint?.second ?: e.y)
                var validY = e.y - ((lastMoveEventPoint ?: lastDownEventPoint)?.second ?: e.y)
                if (moveY * validY > 0 /*表示滑动方向正确*/ && abs(moveY) > abs(validY)) {
                    // 当前的子事件流余量具体应该使用的方向，如果相比过头了，就用过去的位移向量方向
                    validY = moveY
                }
                // Positive validY is a finger moving down and may show the nav bar; negative hides
                // it and remounts the head tab.
                if (abs(validY) > ViewConfiguration.get(ctx).scaledTouchSlop) {
                    if (validY > 0) {
                        // down
                        if (!lockMainTabNavBarStatus) {
                            // Only the hidden states change; visible states are left alone.
                            when (mainModel?.navBarStatus?.value) {
                                MainTabNavBarStatus.HiddenWithAnim, MainTabNavBarStatus.HiddenNoAnim ->
                                    mainModel?.navBarStatus?.value = MainTabNavBarStatus.VisibleWithAnim
                                else -> {
                                }
                            }
                        }
                    } else {
                        // up
                        hideMainTabNavBar(animated = true)

                        resetHeadTabInScrollContent(mount = true)
                    }
                }
                lastMoveEventPoint = Pair(e.x, e.y)
            }
            else -> {
                lastMoveEventPoint = null
            }
        }

        return super.dispatchTouchEvent(e)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        super.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * The parent consumes first, then this view takes upward scrolling (positive dy) up to its
     * remaining range before the child gets it. E.g. dy 40, parent 0, scrollY 780, max 800: this
     * view takes 20 and the child 20. Downward dy goes to the child first.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
        val remainingDy = dy - consumed[1]

        if (remainingDy <= 0 || scrollStatus == ScrollStatus.AtBottom) {
            return
        }
        val own = min(remainingDy, maxScrollAble - scrollY).coerceAtLeast(0)
        consumed[1] += own
        super.scrollBy(0, own)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Legacy overloads forward to the typed versions with type 0, i.e. touch.
        onNestedPreScroll(target, dx, dy, consumed, 0)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, 0)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, 0)
    }

    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // At or above the lock, every event is left to the children.
        if (scrollY <= (lockdownScrollY ?: -1)) {
            return false
        }

        // 到达底部时，落在内容内的移动事件交给子视图处理
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && scrollStatus == ScrollStatus.AtBottom) {
            // Child bounds are in content coordinates, so subtracting scrollY maps them into this
            // view's coordinates for the hit test.
            val x = ev.x.toInt()
            val y = ev.y.toInt()
            if (childCount > 0) {
                val originY = scrollY
                getChildAt(0).let { firstChild ->
                    if (y >= firstChild.top - originY && y < firstChild.bottom - originY
                        && x >= firstChild.left && x < firstChild.right
                    ) {
                        return false
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Same lock test as interception, so a locked view consumes no touches itself.
        if (scrollY <= (lockdownScrollY ?: -1)) return false
        return super.onTouchEvent(ev)
    }

    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(x, y)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    /**
     * No-op while locked; only visible states change, and animated picks the hidden variant.
     */
    fun hideMainTabNavBar(animated: Boolean) {
        if (lockMainTabNavBarStatus) return
        when (mainModel?.navBarStatus?.value) {
            MainTabNavBarStatus.VisibleNoAnim, MainTabNavBarStatus.VisibleWithAnim ->
                mainModel?.navBarStatus?.setValue(
                    if (animated) MainTabNavBarStatus.HiddenWithAnim
                    else MainTabNavBarStatus.HiddenNoAnim
                )
            else -> {
            }
        }
    }

    /**
     * Looked up on each access by finding a MainPageMarker ancestor and casting it to
     * MainActivity; null when there is no such ancestor.
     */
    val mainModel: MainModel?
        get() {
            return findAncestorOfType(MainPageMarker::class.java)?.let {
                (it as MainActivity).unitModel
            }
        }

}
