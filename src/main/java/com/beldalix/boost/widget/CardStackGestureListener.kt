package com.beldalix.boost.widget

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A fling on the card stack swipes the stage card away (CardStack's kind of app/gesture's merged
 * SwitchGestureListener).
 */
class CardStackGestureListener(val container: CardStack) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(total: MotionEvent?, total2: MotionEvent, total3: Float, total4: Float): Boolean {
                var total8 = false
                // Needs speed above flingThreshold and more than twice the vertical speed. For
                // example, vx 3000 passes with vy 1000 but fails with vy 1600. The sign of vx
                // picks the swipeAway flag.
                if (java.lang.Math.abs(total3) > container.flingThreshold && java.lang.Math.abs(total3) > java.lang.Math.abs(total4) * 2) {
                    total8 = true
                    if (total3 > 0) {
                        container.swipeAway(container.stageCard, true)
                    } else {
                        container.swipeAway(container.stageCard, false)
                    }
                }
                return total8
    }
}
