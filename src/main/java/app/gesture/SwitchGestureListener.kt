package app.gesture

import com.beldalix.basics.router.RiskDialogView
import com.beldalix.fleamarket.main.pool.view.StackImageGalleryView

// Gesture listener shared by several views; [switch] selects which one it serves.
class SwitchGestureListener: android.view.GestureDetector.SimpleOnGestureListener {
    /**
     * Values in use: 1 RiskDialogView, 2 CardStack, 5 StackImageGalleryView (IGFTitleContainer's kind 3
     * stands in IGFTitleContainer)
     * (BottomSheetStub's kind 4 is boost/widget/dialog/BottomSheetGestureListener).
     */
    @JvmField val switch: Int
    @JvmField val container: Any?

    constructor(total: Any?,total2: Int) {
        switch = total2
        container = total
    }

    override fun onSingleTapUp(event: android.view.MotionEvent): Boolean {
        val total2: Boolean? = when (switch) {
            else -> {

                super.onSingleTapUp(event)
            }
        }
        // Every branch yields a non-null Boolean, so this assertion does not throw.
        return total2!!
    }

    override fun onDoubleTap(event: android.view.MotionEvent): Boolean {
        val total2: Boolean? = when (switch) {
            else -> super.onDoubleTap(event)
        }
        return total2!!
    }

    override fun onLongPress(event: android.view.MotionEvent) {
        when (switch) {
            else -> {
                 super.onLongPress(event)
            }
        }
    }

    override fun onFling(total: android.view.MotionEvent?,total2: android.view.MotionEvent,total3: Float,total4: Float): Boolean {
        val total5: Boolean? = when (switch) {
            2 -> {
                var total8 = false
                // Needs speed above flingThreshold and more than twice the vertical speed. For
                // example, vx 3000 passes with vy 1000 but fails with vy 1600. The sign of vx
                // picks the swipeOut flag.
                if (java.lang.Math.abs(total3) > (container as com.beldalix.boost.widget.CardStack).flingThreshold && java.lang.Math.abs(total3) > java.lang.Math.abs(total4) * 2) {
                    total8 = true
                    if (total3 > 0) {
                        (container as com.beldalix.boost.widget.CardStack).swipeOut((container as com.beldalix.boost.widget.CardStack).getStageCard(), true)
                    } else {
                        (container as com.beldalix.boost.widget.CardStack).swipeOut((container as com.beldalix.boost.widget.CardStack).getStageCard(), false)
                    }
                }
                total8
            }
            5 -> {
                // A null first event gives zero distance, so no slide happens.
                val total12 = total2.getX() - (total?.getX() ?: total2.getX())
                val total13 = total2.getY() - (total?.getY() ?: total2.getY())
                // Needs a leftward, mostly horizontal drag, for example dx -120 with dy 40.
                if (java.lang.Math.abs(total12) > java.lang.Math.abs(total13) && total12 < 0) {
                    val total14 = container as StackImageGalleryView
                    total14.topItem?.run {
                        total14.slideOutItem(this)
                    }
                    // Consumed even when there is no topItem.
                    true
                } else false
            }
            else -> {

                super.onFling(total, total2, total3, total4)
            }
        }
        return total5!!
    }

    override fun onScroll(total: android.view.MotionEvent?,total2: android.view.MotionEvent,total3: Float,total4: Float): Boolean {
        val total5: Boolean? = when (switch) {
            1 -> {
                // A negative distanceY means the finger moved down.
                if (total4 < 0) {
                        (container as RiskDialogView).onUserDismiss.invoke()
                }
                true
            }
            5 -> {
                super.onScroll(total, total2, total3, total4)
            }
            else -> {

                super.onScroll(total, total2, total3, total4)
            }
        }
        return total5!!
    }
}
