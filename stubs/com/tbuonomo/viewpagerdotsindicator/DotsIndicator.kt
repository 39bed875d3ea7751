// Stand-in for the dots indicator library (com.tbuonomo:dotsindicator, package com.tbuonomo.viewpagerdotsindicator; the
// registry serves only 5.x, whose pom imports androidx compose-bom, which nothing here serves): a view that draws one dot
// per page of the pager it is attached to, the selected page's dot apart, follows the pager's page changes, and pages
// the pager when a dot is tapped.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.beldalix.fleamarket.chat.cell.DotsClickListener

/** Handed to a pager when the indicator is attached: the pager calls it when its page changes. */
class OnPageChangeListenerHelper(private val indicator: BaseDotsIndicator) {
    fun onPageSelected(position: Int) = indicator.refreshDots()
}

abstract class BaseDotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The pager the dots stand for, as the indicator sees it. */
    interface Pager {
        val count: Int
        val currentItem: Int
        val isNotEmpty: Boolean
        val isEmpty: Boolean
        fun setCurrentItem(position: Int, smoothScroll: Boolean)
        fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper)
        fun removeOnPageChangeListener()
    }

    var pager: Pager? = null
        set(value) {
            field?.removeOnPageChangeListener()
            field = value
            value?.addOnPageChangeListener(OnPageChangeListenerHelper(this))
            refreshDots()
        }

    protected var dotCount = 0
        private set
    protected var selectedDot = -1
        private set

    /** Reads the page count and the current page from the pager again and redraws. */
    fun refreshDots() {
        val current = pager
        val count = if (current != null && current.isNotEmpty) current.count else 0
        selectedDot = if (count > 0) current!!.currentItem else -1
        if (count != dotCount) {
            dotCount = count
            requestLayout()
        }
        invalidate()
    }
}

class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseDotsIndicator(context, attrs) {

    var dotsClickable = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val defaultDotSize = 8 * resources.displayMetrics.density

    /** Dots are as tall as the view's content and one dot apart. */
    private fun dotSize() = (height - paddingTop - paddingBottom).toFloat().coerceAtLeast(1f)

    private fun dotsStart(dot: Float) =
        paddingLeft + (width - paddingLeft - paddingRight - (2 * dotCount - 1) * dot).coerceAtLeast(0f) / 2

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((defaultDotSize + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        val dot = (height - paddingTop - paddingBottom).toFloat().coerceAtLeast(1f)
        val width = if (dotCount > 0) ((2 * dotCount - 1) * dot).toInt() + paddingLeft + paddingRight else 0
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val dot = dotSize()
        val start = dotsStart(dot)
        for (i in 0 until dotCount) {
            paint.color = if (i == selectedDot) SELECTED_COLOR else DOT_COLOR
            canvas.drawCircle(start + dot / 2 + i * 2 * dot, paddingTop + dot / 2, dot / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dotCount == 0) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val dot = dotSize()
            val index = ((event.x - dotsStart(dot) + dot / 2) / (2 * dot)).toInt()
            if (event.x >= dotsStart(dot) - dot / 2 && index < dotCount) DotsClickListener(index, this).onClick(this)
        }
        return true
    }

    private companion object {
        val SELECTED_COLOR = Color.parseColor("#333333")
        val DOT_COLOR = Color.parseColor("#CCCCCC")
    }
}
