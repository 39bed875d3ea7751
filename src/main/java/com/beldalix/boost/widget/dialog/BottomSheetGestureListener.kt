package com.beldalix.boost.widget.dialog

import android.view.GestureDetector
import android.view.MotionEvent

/** The sheet stub's gestures (kind 4 of app/gesture/SwitchGestureListener, split off beside BottomSheetStub). */
class BottomSheetGestureListener(private val container: BottomSheetStub) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(total: MotionEvent?, total2: MotionEvent, total3: Float, total4: Float): Boolean {
                // distanceY is previous minus current Y. It fires for downward drags and for
                // upward moves under 5 px.
                if (total4 < 5) {
                    container.onDownGesture?.invoke()
                }
                return true
    }
}
