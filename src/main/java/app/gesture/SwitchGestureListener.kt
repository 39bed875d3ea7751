/*
 * Gesture callbacks whose behaviour depends on switch. Only onScroll branches on it; every other
 * callback passes straight to the SimpleOnGestureListener defaults. With 1, the container is a
 * RiskDialogView, and each scroll step that moves the finger downward invokes its onUserDismiss.
 * The !! unwraps succeed because every branch yields a Boolean.
 */
package app.gesture

import com.beldalix.basics.router.RiskDialogView

// Gesture listener shared by several views; [switch] selects which one it serves.
class SwitchGestureListener: android.view.GestureDetector.SimpleOnGestureListener {
    /**
     * Values in use: 1 RiskDialogView (BottomSheetStub's kind 4 is boost/widget/dialog/BottomSheetGestureListener,
     * CardStack's kind 2 boost/widget/CardStackGestureListener, IGFTitleContainer's kind 3 inside IGFTitleContainer,
     * StackImageGalleryView's kind 5 main/pool/view/GalleryFlingListener).
     */
    @JvmField val switch: Int
    /**
     * Must be a RiskDialogView when switch is 1, or onScroll throws ClassCastException.
     */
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
            else -> {

                super.onFling(total, total2, total3, total4)
            }
        }
        return total5!!
    }

    override fun onScroll(total: android.view.MotionEvent?,total2: android.view.MotionEvent,total3: Float,total4: Float): Boolean {
        val total5: Boolean? = when (switch) {
            1 -> {
                // total4 is distanceY, the previous Y minus the current Y, so it is negative when
                // the finger moves down. For example, moving from 300 to 320 gives -20.
                // onUserDismiss can fire on several consecutive scroll events of one drag.
                if (total4 < 0) {
                        (container as RiskDialogView).onUserDismiss.invoke()
                }
                // For switch 1 the scroll is always reported as consumed, whether or not dismiss
                // fired.
                true
            }
            else -> {

                super.onScroll(total, total2, total3, total4)
            }
        }
        return total5!!
    }
}
