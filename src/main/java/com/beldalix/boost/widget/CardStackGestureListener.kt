package com.beldalix.boost.widget

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A fling on the card stack swipes the stage card away (CardStack's kind of app/gesture's merged
 * SwitchGestureListener).
 */
class CardStackGestureListener(val container: CardStack) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                var swiped = false
                // Needs speed above flingThreshold and more than twice the vertical speed. For
                // example, vx 3000 passes with vy 1000 but fails with vy 1600. The sign of vx
                // picks the swipeAway flag.
                if (java.lang.Math.abs(velocityX) > container.flingThreshold && java.lang.Math.abs(velocityX) > java.lang.Math.abs(velocityY) * 2) {
                    swiped = true
                    if (velocityX > 0) {
                        container.swipeAway(container.stageCard, true)
                    } else {
                        container.swipeAway(container.stageCard, false)
                    }
                }
                return swiped
    }
}
