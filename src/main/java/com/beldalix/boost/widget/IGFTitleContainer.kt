/*
 * Frame layout that turns a mostly vertical fling into a close request and reports each layout.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout


open class IGFTitleContainer @JvmOverloads constructor(
    val ctx: Context,
    attr: AttributeSet? = null
): FrameLayout(ctx, attr, 0, 0) {
    var afterLayout: (() -> Unit)? = null
    private val gestureDetector: GestureDetector
    var flingToClose: (() -> Unit)? = null

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
                if (java.lang.Math.abs(velocityY) > java.lang.Math.abs(velocityX)) {
                    flingToClose?.invoke()
                    true
                } else false
        })
    }


    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.afterLayout?.invoke()
    }

    final override fun onTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        // Claims every touch that reaches it, including the down event, so the detector keeps
        // receiving the rest of the gesture; children still get the first chance to consume
        // events.
        return true
    }
}
