/*
 * ScrollView base that publishes a subclass-computed Y offset as LiveData on every scroll change
 * and runs one-shot callbacks on the next layout. It reports vertical drags that exceed touch slop
 * and can refuse to handle touches itself. After every draw and layout it posts a
 * ScrollPostRunnable, which calls onScrollReady until scrollPrepared becomes true. scrollPrepared
 * becomes true when canPrepareScroll returns true during a scroll change and stays true after
 * that. scrollByOffset only records an offset, optionally held to a limit, and subclasses perform
 * the actual scroll.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView
import androidx.lifecycle.MutableLiveData
import kotlin.math.abs

abstract class ObservableScrollView @JvmOverloads constructor(
    open val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ScrollView(ctx, attrs, defStyle, defStyleRes),
    View.OnScrollChangeListener {

    /**
     * This holds no value until the first scroll change, and after that it holds computeOffsetY of
     * the latest scrollY.
     */
    val scrollOffsetY = MutableLiveData<Int>()

    /**
     * Callbacks invoked once with the new width and height on the next layout pass.
     */
    val pendingLayoutCallbacks: MutableSet<(Int, Int) -> Unit> = mutableSetOf()

    private var touchScrollListener: ((Int) -> Unit)? = null

    /**
     * Because this starts as true, intercept and touch handling return false, so the view does not
     * consume touches itself, but dispatchTouchEvent still tracks drags.
     */
    var forbiddenHandleEvent: Boolean = true

    var touchDownPoint: Point? = null

    var scrollPrepared = false

    init {
        overScrollMode = OVER_SCROLL_NEVER
        isSmoothScrollingEnabled = false
        setOnScrollChangeListener(this)
    }

    abstract fun computeOffsetY(y: Int): Int

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        post(ScrollPostRunnable(this, 0))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                val dp = touchDownPoint
                if (dp != null) {
                    // For example, a touch down at y=500 and up at y=420 with a slop of 24 gives
                    // |-80| > 24, so the listener receives -80. A negative value means the finger
                    // moved up.
                    if (abs(ev.y - dp.y) > ViewConfiguration.get(ctx).scaledTouchSlop) {
                        touchScrollListener?.invoke((ev.y - dp.y).toInt())
                    }
                }
                // The point is cleared on every up, so each gesture needs its own down before it
                // can report.
                touchDownPoint = null
            }

            MotionEvent.ACTION_DOWN -> {
                touchDownPoint = Point(ev.x.toInt(), ev.y.toInt())
            }

            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (forbiddenHandleEvent) return false
        return super.onInterceptTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Callbacks receive the laid-out width and height. Clearing the set afterwards means each
        // registered callback runs only once.
        pendingLayoutCallbacks.forEach { it.invoke(right - left, bottom - top) }
        pendingLayoutCallbacks.clear()
        post(ScrollPostRunnable(this, 1))
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Once canPrepareScroll returns true, this stays true and the posted runnables stop
        // calling onScrollReady.
        if (scrollPrepared.not()) scrollPrepared = canPrepareScroll()
        scrollOffsetY.value = computeOffsetY(scrollY)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (forbiddenHandleEvent) return false
        return super.onTouchEvent(event)
    }

    abstract fun onScrollReady()

    abstract fun canPrepareScroll(): Boolean

    /** The offset from rest last asked for ([scrollByOffset]). */
    var scrollOffset = 0

    /** While true, [scrollByOffset] goes no further than the limit [setScrollLimit] took. */
    var scrollClamp = false

    /**
     * Int.MAX_VALUE means there is no limit.
     */
    private var scrollLimit = Int.MAX_VALUE

    /** Takes the current offset as the limit while [scrollClamp] is on; lifts it otherwise. */
    fun setScrollLimit() {
        scrollLimit = if (scrollClamp) scrollOffset else Int.MAX_VALUE
    }

    /** Records the offset (held to the limit); subclasses scroll to it. */
    open fun scrollByOffset(offset: Int) {
        // For example, with scrollClamp on and a limit of 300, asking for 500 records 300. With
        // scrollClamp off, 500 is recorded as it is.
        scrollOffset = if (scrollClamp) minOf(offset, scrollLimit) else offset
    }

    var onTouchScroll: ((Int) -> Unit)?
        get() = touchScrollListener
        set(value) {
            touchScrollListener = value
        }
}
