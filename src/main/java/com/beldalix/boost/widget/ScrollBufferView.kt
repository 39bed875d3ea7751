/*
 * Takes up layout space but declines every touch event, leaving touches to other views.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ScrollBufferView @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) : View(ctx, attrs, 0, 0) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

}
