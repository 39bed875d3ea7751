package com.beldalix.boost.widget

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import com.beldalix.fleamarket.chat.cell.BuyCardHolder
import com.beldalix.fleamarket.main.pool.FakeStickBarStub
import com.beldalix.fleamarket.main.pool.JoinGuideBottomBar

/**
 * Kind 0 expects a CardStack, kind 1 a FakeStickBarStub, and any other kind a JoinGuideBottomBar.
 * A mismatched view throws a ClassCastException.
 */
class ViewAnimatorListener(
    val view: FrameLayout,
    val kind: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        when(kind) {
            0 -> (view as CardStack).isAnimating = true
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when(kind) {
            0 -> {
                val stack = view as CardStack
                stack.isAnimating = false
                (stack.topViewHolder as BuyCardHolder?)?.apply {
                    tag.visibility = View.GONE
                    icon.visibility = View.GONE
                }
            }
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
        when(kind) {
            0 -> {
                val stack = view as CardStack
                stack.isAnimating = false
                (stack.topViewHolder as BuyCardHolder?)?.apply {
                    tag.visibility = View.GONE
                    icon.visibility = View.GONE
                }
            }
            else -> onAnimationEnd(animator)
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
