/*
 * A RecyclerView with exposure tracking that shows one tab's feed. Over-scroll is off, and
 * scrollForbidden can swallow touch scrolling. The nested scroll overrides only pass through to
 * the base class. bindTab first runs and clears the cancel actions from the previous bind. It then
 * tags the view with the tab id in the main process and observes feedsAppear for the host page.
 * When the feed appears, the recycler becomes the current nested scroll child of its InTabScroller
 * ancestor and refreshes its children's visibility.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.activeExposureContainer
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel

class FeedsRecycler @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : ExposureRecyclerView(ctx, attrs, 0) {

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * When true, onTouchEvent claims every event without scrolling. Interception is not affected.
     */
    var scrollForbidden = false

    /**
     * Cancel callbacks from the last bindTab, run and emptied at the start of the next one.
     */
    private val pendingActions = mutableSetOf<() -> Unit>()

    var boundTab: PoolTab2? = null

    /**
     * Looked up on each read and not cached. It is null when no InTabScroller ancestor exists, and
     * the appear handler then skips registration.
     */
    private val fpScroller: InTabScroller?
        get() = findAncestorOfType(InTabScroller::class.java)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ): Boolean {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ): Boolean {
        return super.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activeExposureContainer(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (scrollForbidden) {
            return true
        }
        return super.onTouchEvent(ev)
    }

    override fun startNestedScroll(first: Int, second: Int): Boolean {
        return super.startNestedScroll(first, second)
    }

    override fun stopNestedScroll(value: Int) {
        super.stopNestedScroll(value)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return super.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        super.stopNestedScroll()
    }

    override fun dispatchNestedPreScroll(
        first: Int,
        second: Int,
        firstArray: IntArray?,
        secondArray: IntArray?,
        third: Int,
    ): Boolean {
        return super.dispatchNestedPreScroll(first, second, firstArray, secondArray, third)
    }

    fun bindTab(model: TabLikeModel, tab: PoolTab2, feedsAppear: MainThreadMediator<Boolean>) {
        // Cancels the previous tab's observer so only the newest bound tab drives this view.
        pendingActions.forEach { it() }
        pendingActions.clear()

        boundTab = tab
        if (appEnv(ctx).isMainProcess) {
            tag = tab.tabId
        }

        // observeWithCancel returns the cancel callback stored for the next rebind. The observer
        // is tied to the host page found from this view.
        pendingActions.add(feedsAppear.observeWithCancel(findHostPage(this)) { visible ->
            if (visible == true) {
                fpScroller?.currentAppearedNestedScrollChild = this
            }
            this.notifyChildrenVisibilityChanged()
            this.postChildrenVisibilityCheck()
        })
        // Unlike the observer above, this listener is not added to pendingActions, so the next
        // bindTab leaves it in place.
        addOnAttachStateChangeListener(PoolAttachListener(0, feedsAppear, this))
    }
}
