package com.beldalix.fleamarket.main.pool.view

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * The stacked gallery's kind of app.gesture.SwitchGestureListener (kind 5), beside the gallery
 * that creates it: a leftward fling slides the top image out.
 */
class GalleryFlingListener(private val container: StackImageGalleryView) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A null first event gives zero distance, so no slide happens.
        val dx = e2.getX() - (e1?.getX() ?: e2.getX())
        val dy = e2.getY() - (e1?.getY() ?: e2.getY())
        // Needs a leftward, mostly horizontal drag, for example dx -120 with dy 40.
        return if (java.lang.Math.abs(dx) > java.lang.Math.abs(dy) && dx < 0) {
            container.topItem?.run {
                container.slideOutItem(this)
            }
            // Consumed even when there is no topItem.
            true
        } else false
    }
}
