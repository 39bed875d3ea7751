/*
 * A NestedScrollView that takes part in nested scrolling with an inner scrolling child. On each
 * nested pre-scroll it first offers the delta to its own parent, then scrolls itself toward the
 * bottom until it reaches its maximum scroll and leaves the rest for the child. The maximum comes
 * from the current scene's content height if one is set, otherwise from the first child's height,
 * minus this view's height. Scroll changes go out to listeners added through addFPScrollListener,
 * and afterLayout runs after every layout pass.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.beldalix.fleamarket.main.pool.FeedsRecycler
import com.beldalix.fleamarket.main.pool.PoolScene

class DetailScroller @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : NestedScrollView(ctx, attrs, 0) {

    companion object {
        /**
         * Passed by the untyped overloads below so they reach the typed nested-scroll callbacks.
         */
        const val TYPE_TOUCH = ViewCompat.TYPE_TOUCH
    }

    // 视图布局完成后触发
    var afterLayout: (() -> Unit)? = null

    /**
     * When set, its contentHeight replaces the child's height in the max-scroll calculation.
     */
    var currentAppearedScene: PoolScene? = null

    var currentAppearedNestedScrollChild: FeedsRecycler? = null

    /**
     * Insertion-ordered; adding the same lambda instance twice keeps only one entry.
     */
    private val scrollListeners = LinkedHashSet<(Int, Int, Int, Int) -> Unit>()

    init {
        // 将滚动变化分发给已注册的监听
        setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                scrollListeners.forEach { it(scrollX, scrollY, oldScrollX, oldScrollY) }
            }
        )
    }

    private fun getContentHeight(): Int {
        val scene = currentAppearedScene
        if (scene != null) {
            return scene.contentHeight
        } else {
            // With no scene, the first child's laid-out height is the content height.
            return getChildAt(0).height
        }
    }

    /**
     * Negative when the content is shorter than the view, so the upward-scroll branch in onNestedPreScroll never
     * runs.
     */
    private fun getMaxScrollAble(): Int = getContentHeight() - height


    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return super.onStartNestedScroll(child, target, axes, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        return super.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * Only positive dy is consumed here, so a negative dy that the parent leaves goes entirely to
     * the child.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        var dy = dy
        // The parent gets the delta first and records its share in consumed[1], so only the
        // remainder is handled below.
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
        dy -= consumed[1]


        // 上滑：当用户向上滚动(dy>0)且当前滚动位置小于最大可滚动距离时
        // 先由自身滚动消费，剩余部分留给嵌套的子部件(recyclerview)
        if (dy > 0 && scrollY < getMaxScrollAble()) {
            // Example: max scroll 500, scrollY 450, dy 80 gives dy 50. That is added to consumed
            // and scrolled here, and the other 30 is left for the child.
            dy = dy.coerceAtMost(getMaxScrollAble() - scrollY)
            consumed[1] += dy
            scrollBy(0, dy)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Invoked after super, so the children are already positioned when the callback reads
        // them.
        afterLayout?.invoke()
    }

    /**
     * The untyped pre-scroll is treated as touch input and goes through the typed logic above.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        onNestedPreScroll(target, dx, dy, consumed, TYPE_TOUCH)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, TYPE_TOUCH)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, TYPE_TOUCH)
    }

    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, TYPE_TOUCH)
    }

    /**
     * The returned function removes this exact listener; calling it again has no further effect.
     */
    fun addFPScrollListener(listener: (Int, Int, Int, Int) -> Unit): () -> Unit {
        scrollListeners.add(listener)
        return { scrollListeners.remove(listener) }
    }

}
