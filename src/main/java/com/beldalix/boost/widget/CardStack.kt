/*
 * Shows cards from an ItemStateRegistry adapter as a layered stack and lets the user drag the top
 * card sideways to throw it off or let it spring back. layoutCards rebuilds the visible cards from
 * currentPosition, reusing view holders through the adapter's entries pool, and records the top
 * card's container as stageCard. onTouchEvent gives each event to the GestureDetector first. It
 * then records the press, settles the drag direction once per gesture, and moves and tilts
 * stageCard. On release it starts swipeAway or an animation back to stageStartX, and both use
 * rotateView for every frame.
 */
package com.beldalix.boost.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.beldalix.boost.R
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.chat.cell.BuyCardHolder
import kotlin.math.abs

/**
 * 层叠卡片，可左右拖动滑出
 */
@Suppress("MemberVisibilityCanBePrivate")
class CardStack @JvmOverloads constructor(ctx: Context, set: AttributeSet? = null) :
    IGFrameLayout(ctx, set, 0, 0) {

    /** 禁用事件响应 */
    var disableEvent = false

    /** 请求父组件忽略自身 */
    var requestDisallowInterceptTouchEvent: ((Boolean) -> Unit)? = null

    /** 没有更多卡片时回调 */
    var onEmpty: (() -> Unit)? = null

    /** 拖动时偏移量 */
    private var dragOffset = 0

    /** 舞台卡片的开始位置 */
    internal var stageStartX = 0

    /** 按下坐标点 */
    private var downPoint: Point? = null

    /** 水平拖动，true 水平拖动，false 垂直拖动，null 未知 */
    private var dragHorizontal: Boolean? = null

    /** 层叠排列时的距离 */
    private val stackSpacing =
        (ctx.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8).toInt()

    private val maxOffset = 1000

    /** 舞台卡片 */
    lateinit var stageCard: View

    /** 适配器 */
    var adapter: ItemStateRegistry? = null
        set(value) {
            // The adapter is stored even when null; a null adapter only skips the relayout, so the
            // views already shown stay in place.
            field = value
            value ?: return

            if (minOf(value.visibleCount, value.cards.size) < 0) {
                return
            }

            // Clearing holders before layoutCards keeps the previous adapter's holders out of the
            // new adapter's pool, and the stack restarts at the first card.
            holders.clear()
            currentPosition = 0
            layoutCards()
        }

    /** 当前处于后最顶上卡片的位置 */
    var currentPosition = 0

    /** 正在播放动画 */
    var animating = false

    /** 当前显示的卡片，按位置索引 */
    private val holders = mutableMapOf<Int, BaseViewHolder>()

    /** 手势检测器 */
    private val gestureDetector = GestureDetector(context, CardStackGestureListener(this))

    /** 滑动阙值 */
    private val touchSlop = ViewConfiguration.get(ctx).scaledTouchSlop

    /** 甩出速度阙值 */
    val flingThreshold = ViewConfiguration.get(ctx).scaledMinimumFlingVelocity

    /** 响应事件 */
    private val acceptEvent
        get() = !disableEvent && !animating && holders.isNotEmpty()

    /** 当前栈顶卡片 */
    internal val currentHolder: BaseViewHolder?
        get() = holders[currentPosition]

    /**
     * Frame callback shared by the swipe-away and snap-back animations; it repeats the drag logic
     * in onTouchEvent. The card tilts around its lower-left corner when it is right of startX and
     * around its lower-right corner otherwise. With width 1000 and x 250 past startX, ratio is
     * 0.25 and rotation is 11.25 degrees.
     */
    private fun rotateView(
        view: View,
        stack: CardStack,
        animation: ValueAnimator,
        startX: Int
    ) {
        val x = animation.animatedValue as Int
        view.x = x.toFloat()
        val distance = x - startX
        if (distance > 0) {
            view.pivotX = 0f
            view.pivotY = view.height.toFloat()
        } else {
            view.pivotX = view.width.toFloat()
            view.pivotY = view.height.toFloat()
        }

        val ratio = distance / stack.width.toFloat()
        view.rotation = 45 * ratio
        // A positive tilt shows tag and hides icon; zero or a negative tilt does the reverse. The
        // cast requires the top holder to be a BuyCardHolder.
        if (ratio > 0f) {
            stack.currentHolder?.let {
                it as BuyCardHolder
                it.tag.visibility = View.VISIBLE
                it.icon.visibility = View.GONE
            }
        } else {
            stack.currentHolder?.let {
                abs(ratio)
                it as BuyCardHolder
                it.tag.visibility = View.GONE
                it.icon.visibility = View.VISIBLE
            }
        }

        DebugLogger.log("CardStack", false) {
            "animating x:${view.x} distance:$distance rotation:${view.rotation}"
        }
    }

    /**
     * Moves the view linearly from its current x to width when isSlideOff is true, or to -width
     * when it is false, over 250 ms. The tilt is measured against stageStartX, and the end of the
     * animation is handled by CardStackAnimatorListener, which receives the direction.
     */
    fun swipeAway(view: View, isSlideOff: Boolean) {
        val startX = view.x.toInt()
        val targetX = if (isSlideOff) {
            width
        } else {
            -width
        }

        val animator = ValueAnimator.ofInt(startX, targetX).apply {
            duration = 250
            interpolator = LinearInterpolator()
            addUpdateListener { rotateView(view, this@CardStack, it, stageStartX) }
            addListener(CardStackAnimatorListener(this@CardStack, isSlideOff))
        }

        animator.start()
    }

    /**
     * 按当前位置重新排列可见卡片，并把不再显示的卡片交还适配器
     */
    fun layoutCards() {
        // Returns without changes when there is no adapter, when visibleCount is zero or less, or
        // when there are no cards.
        adapter ?: return
        val numTiles = adapter!!.visibleCount
        if (numTiles <= 0) return

        val tiles = adapter!!.cards
        if (tiles.isEmpty()) return

        // Once every card has been passed, onEmpty fires and the views already laid out stay.
        if (currentPosition >= tiles.size) {
            onEmpty?.invoke()
            return
        }

        // first is the horizontal step and comes from stackOffsetTop; second is the vertical step
        // and comes from stackOffsetBottom. A value of zero or less falls back to stackSpacing,
        // which is 8 dp in pixels, e.g. 24 px at 480 dpi.
        val spacing =
            adapter!!.stackOffsetTop.let { if (it > 0) it else stackSpacing } to
                    adapter!!.stackOffsetBottom.let { if (it > 0) it else stackSpacing }

        val start = currentPosition
        // end is exclusive. For example, with currentPosition 3, visibleCount 3 and 5 cards, end
        // is 5 and only indices 3 and 4 are shown.
        val end = minOf(start + numTiles, tiles.size)

        // 当前显示的卡片先交给适配器，供下面重用
        val tempHolders = adapter!!.entries
        // The holders shown now go into the pool under their positions, so a card that stays
        // visible gets its own holder back.
        holders.forEach { (key, holder) -> tempHolders[key] = holder }
        holders.clear()

        // All views are removed and added again on every call; the loop adds the deepest card
        // first and the top card last.
        removeAllViews()
        // 倒序添加，让栈顶卡片最后加入而显示在最上层
        (0 until numTiles).reversed().forEach { pos ->
            val index = pos + start
            if (index >= tiles.size) {
                return@forEach
            }

            // Lookup order: the pooled holder for the same index; if the pool is empty, a newly
            // inflated BuyCardHolder; otherwise any pooled holder.
            val cardHolder = tempHolders.remove(index)
                ?: if (tempHolders.isEmpty()) {
                    @Suppress("InflateParams")
                    val view = View.inflate(ctx, R.layout.layout_cell_buy_card, null)
                    BuyCardHolder(view)
                } else {
                    tempHolders.remove(tempHolders.keys.first())!!
                }
            // The adapter gets the chosen holder under its card position.
            adapter!!.register(index, cardHolder)

            val view = cardHolder.view
            // A view can have only one parent, so it is removed from its old container before
            // being added to a new one.
            view.parent?.let { (it as ViewGroup).removeView(view) }
            // Each card is wrapped in a new FrameLayout, and stageCard is this wrapper, so
            // dragging moves the wrapper rather than the holder's view.
            val container = FrameLayout(ctx).also {
                it.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))
            }
            val containerParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            // pos 0 is the top card. With 3 cards and a step of 24 stacking from Right, pos 0 gets
            // right margin 48 and left margin 0, and pos 2 gets the reverse. Top stacking narrows
            // deeper cards equally on both sides.
            if (adapter!!.stackFrom == StackFrom.Right) {
                containerParams.rightMargin = spacing.first * (numTiles - pos - 1)
                containerParams.leftMargin = spacing.first * pos
            } else if (adapter!!.stackFrom == StackFrom.Left) {
                containerParams.leftMargin = spacing.first * (numTiles - pos - 1)
                containerParams.rightMargin = spacing.first * pos
            } else if (adapter!!.stackFrom == StackFrom.Top) {
                containerParams.leftMargin = spacing.first * pos
                containerParams.rightMargin = containerParams.leftMargin
            }
            // The top card gets top margin 48 and bottom margin 0, while deeper cards move upward
            // and show above it.
            containerParams.topMargin = spacing.second * (numTiles - pos - 1)
            containerParams.bottomMargin = spacing.second * pos
            addView(container, containerParams)
            holders[index] = cardHolder

            if (index == currentPosition) {
                stageCard = container
            }
        }

        holders.keys.filter { it < start || it > end - 1 }.forEach {
            holders.remove(it)?.let { item ->
                tempHolders[it] = item
            }
        }
    }

    /**
     * Frees the parent to intercept touches again when the stack leaves the window.
     */
    override fun onDetachedFromWindow() {
        // 离开界面才释放
        requestDisallowInterceptTouchEvent?.invoke(false)
        super.onDetachedFromWindow()
    }

    /**
     * While events are not accepted (disabled, animating or no cards), every touch is intercepted
     * so children never receive it, and onTouchEvent consumes it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (acceptEvent) {
            super.onInterceptTouchEvent(ev)
        } else {
            // 禁用事件响应
            true
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!acceptEvent) {
            // 禁用事件响应
            return true
        }

        DebugLogger.log("CardStack", false) {
            "event, action:${event.action} x:${event.rawX} y:${event.rawY}"
        }
        // When the gesture detector reports that it handled the event, the drag logic is skipped
        // and the event is returned as unconsumed.
        if (gestureDetector.onTouchEvent(event)) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // dragOffset keeps the card at the same distance from the finger: card x 20 and
                // rawX 300 give -280, so when the finger reaches 400 the card sits at 120.
                dragOffset = stageCard.x.toInt() - event.rawX.toInt()
                stageStartX = stageCard.x.toInt()
                downPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // The direction is chosen once per gesture, after either axis passes touchSlop.
                // The drag counts as horizontal only if dx is more than twice dy: dx 30 with dy 14
                // is horizontal, while dx 30 with dy 16 is vertical.
                if (dragHorizontal == null) {
                    val validDistanceX = abs(event.rawX.toInt() - downPoint!!.x)
                    val validDistanceY = abs(event.rawY.toInt() - downPoint!!.y)
                    DebugLogger.log("CardStack", false) {
                        "check dx:$validDistanceX dy:$validDistanceY"
                    }
                    if (validDistanceY > touchSlop || validDistanceX > touchSlop) {
                        dragHorizontal = validDistanceX > validDistanceY * 2
                    }
                }

                // 横向滑动，才处理
                if (dragHorizontal == true) {
                    stageCard.x = event.rawX + dragOffset

                    val distance = stageCard.x - stageStartX

                    if (distance > 0) {
                        stageCard.pivotX = 0.0f
                        stageCard.pivotY = stageCard.height.toFloat()
                    } else {
                        stageCard.pivotX = stageCard.width.toFloat()
                        stageCard.pivotY = stageCard.height.toFloat()
                    }

                    val ratio = distance / width.toFloat()
                    stageCard.rotation = 45 * ratio
                    if (ratio > 0f) {
                        currentHolder?.let {
                            it as BuyCardHolder
                            it.tag.visibility = View.VISIBLE
                            it.icon.visibility = View.GONE
                        }
                    } else {
                        currentHolder?.let {
                            abs(ratio)
                            it as BuyCardHolder
                            it.tag.visibility = View.GONE
                            it.icon.visibility = View.VISIBLE
                        }
                    }

                    DebugLogger.log("CardStack", false) { "Dragging, distance:$distance" }
                    // Keeps the parent from taking over the gesture while the card follows the
                    // finger.
                    requestDisallowInterceptTouchEvent?.invoke(true)
                    return true
                } else if (dragHorizontal == false) {
                    // A vertical drag is left unconsumed; before the direction is known, the move
                    // is consumed.
                    return false
                }
                return true
            }

            else -> {
                // 横向滑动，才处理
                if (dragHorizontal == true) {
                    val view = stageCard
                    // The card is thrown off if it has moved more than a quarter of the width:
                    // with width 1000, a release more than 250 px away swipes it in the drag
                    // direction. Otherwise it animates back to stageStartX.
                    if (abs(view.x.toInt() - stageStartX) > (width / 4.0f).toInt()) {
                        swipeAway(view, view.x > stageStartX)
                    } else {
                        val startX = stageStartX
                        val animator =
                            ValueAnimator.ofInt(view.x.toInt(), startX).apply {
                                duration = 250
                                interpolator = LinearInterpolator()
                                addUpdateListener { rotateView(view, this@CardStack, it, startX) }
                                addListener(ViewAnimatorListener(this@CardStack, 0))
                            }

                        animator.start()
                    }
                    DebugLogger.log("CardStack", false) { "Release dragging" }
                }

                // Resets the direction for the next gesture and lets the parent intercept again.
                dragHorizontal = null
                requestDisallowInterceptTouchEvent?.invoke(false)
            }
        }

        return false
    }

}
