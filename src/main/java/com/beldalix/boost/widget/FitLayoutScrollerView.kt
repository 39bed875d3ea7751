/*
 * Keeps a target view at a computed vertical offset by scrolling to an anchor point instead of
 * letting the user drag. Once attached, it finds the buffer and target views by tag and registers
 * a global-layout listener, and it removes that listener when detached. After the first layout,
 * calcPoint derives the anchor from the view heights. On each global layout,
 * ScrollToTargetOnLayout then scrolls to the anchor until onScrollChange sees the exact position
 * and sets reachedTarget.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import kotlin.math.max

//利用滚动锚点机制定位目标内容，默认禁止拖拽滚动
class FitLayoutScrollerView @JvmOverloads constructor(
    val ctx: Context, attributeSet: AttributeSet? = null
) : ScrollView(ctx, attributeSet, 0), View.OnScrollChangeListener {

    /**
     * While this is true, both touch handlers return false, so the user cannot drag it. scrollTo
     * calls from code still move the content.
     */
    var forbiddenScroll = true
    var targetPoint: Point? = null
    /**
     * Once this is true, the layout listener stops forcing the scroll position.
     */
    var reachedTarget: Boolean = false
    var topBuffer: View? = null
    var targetStub: View? = null
    var bottomBuffer: View? = null

    init {
        setOnScrollChangeListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing tag leaves the field null, which calcPoint counts as a height of 0.
        topBuffer = runCatching { findViewWithTag<View>("topBuffer") }.getOrNull()
        targetStub = runCatching { findViewWithTag<View>("targetStub") }.getOrNull()
        bottomBuffer = runCatching { findViewWithTag<View>("bottomBuffer") }.getOrNull()
        ViewTreeObserver.OnGlobalLayoutListener(ScrollToTargetOnLayout(this)).let {
            //添加布局监听
            viewTreeObserver.addOnGlobalLayoutListener(it)
            removeLayoutListener = RemoveLayoutListenerAction(this, it)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLayoutListener?.invoke()
    }

    /**
     * Set in onAttachedToWindow and invoked in onDetachedFromWindow. It stays null if the view is
     * never attached.
     */
    var removeLayoutListener: (() -> Unit)? = null


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        post {
            if (targetPoint == null) {
                //只在计算一次
                calcPoint()
            }
        }
    }

    //计算锚点位置
    private fun calcPoint() {
        if (targetPoint != null && targetPoint?.y ?: 0 > 0) {
            // An anchor is already set with a positive y, so it is not recomputed.
            return
        }
        // The destructuring takes only the first two heights, topBuffer and targetStub. The
        // bottomBuffer height is ignored.
        val (bufferH, targetH) = listOf(topBuffer, targetStub, bottomBuffer).map {
            it?.height ?: 0
        }
        //内容高度大于容器高度时不设锚点，否则目标内容将被锚定
        if (bufferH * 2 + targetH > measuredHeight) {
            // If twice the top buffer plus the target is taller than the view, no anchor is set.
            // For example, with buffer 400, target 300 and view 900, 800 + 300 = 1100 > 900.
            return
        }
        val factor = 1f / 3
        //下移到目标真实左上角坐标点
        targetPoint = if (bufferH > ZERO) {
            //存在布局空隙，按比例对目标居中
            val remainingSpace = measuredHeight - targetH
            // One third of the space left after removing the target and the top buffer. For
            // example, with view 900, buffer 100 and target 300, (600 − 100) / 3 = 166.67, which
            // truncates to 166.
            val tx = ((remainingSpace - max(ZERO, bufferH)).toFloat() * factor).toInt()
            // With no top buffer, the target is centred. For example, (900 − 300) / 2 = 300.
            Point(0, tx)
        } else {
            //上边不存在布局空隙直接移动到中心点
            Point(0, (measuredHeight - targetH) / 2)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (forbiddenScroll) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (forbiddenScroll) false else super.onTouchEvent(ev)
    }

    override fun onScrollChange(
        v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        //记录是否已滚动到目标点
        targetPoint?.let { targetPoint ->
            if (scrollX == targetPoint.x && scrollY == targetPoint.y) {
                reachedTarget = true
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
