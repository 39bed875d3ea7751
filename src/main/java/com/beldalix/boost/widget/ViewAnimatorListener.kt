/*
 * Animation listener for views selected by kind, and only kind 0 has behaviour. For kind 0 the
 * view must be a CardStack, which is flagged as animating while the animation runs. On end or
 * cancel the flag is cleared and the tag and icon of the current holder are hidden. Other kinds
 * ignore every event.
 */
package com.beldalix.boost.widget

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import com.beldalix.fleamarket.chat.cell.BuyCardHolder

/**
 * Kind 0 expects a CardStack (the pool bars' kinds are main/pool/BarAnimatorListener).
 * A mismatched view throws a ClassCastException.
 */
class ViewAnimatorListener(
    val view: FrameLayout,
    val kind: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        when(kind) {
            0 -> (view as CardStack).animating = true
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when(kind) {
            0 -> {
                val stack = view as CardStack
                stack.animating = false
                (stack.currentHolder as BuyCardHolder?)?.apply {
                    tag.visibility = View.GONE
                    icon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Cancel clears the flag and hides the views the same way as end, because Android also calls
     * onAnimationEnd after a cancel.
     */
    override fun onAnimationCancel(animator: Animator) {
        when(kind) {
            0 -> {
                val stack = view as CardStack
                stack.animating = false
                (stack.currentHolder as BuyCardHolder?)?.apply {
                    tag.visibility = View.GONE
                    icon.visibility = View.GONE
                }
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
