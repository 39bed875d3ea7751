/*
 * Resets a fake sticky head bar when its animator ends or is cancelled: the animated view is
 * removed, the bar is hidden and its translation reset, then onEnd receives the view.
 */
package com.beldalix.fleamarket.main.pool

import android.animation.Animator
import android.view.View

class PoolAnimatorEndListener(
    val stickBar: FakeStickBarStub,
    val view: View,
    val onEnd: ((View) -> Unit)?
) : Animator.AnimatorListener {
    private var ended = false

    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        // A cancel also lands here, so the flag limits teardown to one run per start.
        if (ended) return
        ended = true
        stickBar.fakeHeadVisible.value = false
        stickBar.translationY = 0f
        stickBar.headContainer.removeView(view)

        stickBar.shadowView.visibility = View.GONE
        stickBar.headContainer.visibility = View.GONE
        onEnd?.invoke(view)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        ended = false
    }
}
