package com.beldalix.fleamarket.main.pool.view

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * The stacked gallery's kind of app.gesture.SwitchGestureListener (kind 5), beside the gallery
 * that creates it: a leftward fling slides the top image out.
 */
class GalleryFlingListener(private val container: StackImageGalleryView) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(total: MotionEvent?, total2: MotionEvent, total3: Float, total4: Float): Boolean {
        // A null first event gives zero distance, so no slide happens.
        val total12 = total2.getX() - (total?.getX() ?: total2.getX())
        val total13 = total2.getY() - (total?.getY() ?: total2.getY())
        // Needs a leftward, mostly horizontal drag, for example dx -120 with dy 40.
        return if (java.lang.Math.abs(total12) > java.lang.Math.abs(total13) && total12 < 0) {
            val total14 = container
            total14.topItem?.run {
                total14.slideOutItem(this)
            }
            // Consumed even when there is no topItem.
            true
        } else false
    }
}
