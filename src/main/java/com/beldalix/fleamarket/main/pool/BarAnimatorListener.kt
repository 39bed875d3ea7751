package com.beldalix.fleamarket.main.pool

import android.animation.Animator
import android.widget.FrameLayout

/**
 * The pool bars' slide animations (boost/widget ViewAnimatorListener's kinds 1 and 2): kind 1
 * expects a FakeStickBarStub, any other kind a JoinGuideBottomBar. A cancelled slide ends the same
 * way.
 */
class BarAnimatorListener(
    val view: FrameLayout,
    val kind: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        when(kind) {
            1 -> {
                (view as FakeStickBarStub).apply {
                    // Resetting the translation returns the view to its laid-out position.
                    translationY = 0f
                }
            }
            else -> {
                (view as JoinGuideBottomBar).apply {
                    joinBar.translationY = 0f
                }
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        onAnimationEnd(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
