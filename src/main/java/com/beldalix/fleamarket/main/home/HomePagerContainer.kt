/*
 * Wraps a ViewPager2 in a frame layout whose touch handling depends on one flag: while
 * swipeEnabled is false, the container neither intercepts nor consumes events.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * 可横滑的 ViewPager2 容器
 */
class HomePagerContainer @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    var pager: ViewPager2? = null
    /**
     * Starts false, so touches reach the children unhandled by this container until a caller
     * enables swiping.
     */
    var swipeEnabled = false

    private val touchSlope = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
