/*
 * Forwards an Animator's start and end events to optional callbacks, while a cancel calls the
 * pagView's own end handler instead and repeats do nothing.
 */
package com.beldalix.boost.widget

import android.animation.Animator

class PagAnimatorListener(
    val onStartCallback: (() -> Unit)?,
    val onEndCallback: (() -> Unit)?,
    val pagView: IGFPagView,
    val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        // The null-safe call skips the handler when pagView has none set.
        pagView.onAnimationEnd?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
        onEndCallback?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        onStartCallback?.invoke()
    }
}
