/*
 * Finishes a guide bar's slide animation. On end or cancel it puts the bar back at zero offset, or
 * for a join bar hides the view and resets its inner bar, and then runs the optional callback.
 */
package com.beldalix.fleamarket.main.pool

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

// mode 0 and 1 drive a PostGuideBottomBar, any other mode a JoinGuideBottomBar
class AnimatorCallbackListener(
    private val target: FrameLayout,
    private val callback: (() -> Unit)?,
    private val mode: Int,
) : Animator.AnimatorListener {

    /**
     * Set by the first end or cancel and cleared on start, so one run of the animation calls the
     * callback at most once.
     */
    private var handled = false

    override fun onAnimationEnd(animation: Animator) {
        if (handled) return
        handled = true
        when (mode) {
            0 -> {
                val bar = target as PostGuideBottomBar
                bar.translationY = 0f
                callback?.invoke()
            }
            1 -> {
                val bar = target as PostGuideBottomBar
                bar.translationY = 0f
                callback?.invoke()
            }
            else -> {
                val bar = target as JoinGuideBottomBar
                bar.visibility = View.GONE
                bar.joinBar.translationY = 0f
                callback?.invoke()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // A cancelled slide gets the same cleanup, so the bar is still reset and the callback
        // still runs.
        onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        handled = false
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
