/*
 * Shows a RecyclerView that ignores touch: both handlers always return false and are final, so
 * subclasses cannot turn scrolling or item touches back on.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

open class IGFReadOnlyRecyclerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attr, defStyle) {
    final override fun onTouchEvent(e: MotionEvent?) = false
    final override fun onInterceptTouchEvent(e: MotionEvent?) = false
}
