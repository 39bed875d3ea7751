package com.beldalix.boost.widget

import android.animation.Animator

class CardStackAnimatorListener(val cardStack: CardStack, val forward: Boolean) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        cardStack.isAnimating = true
    }

    /**
     * The adapter is told the index from before the increment. Then the index advances and the
     * cards refresh, whichever direction was swiped.
     */
    override fun onAnimationEnd(animation: Animator) {
        cardStack.isAnimating = false
        if (forward) {
            cardStack.adapter?.onSwipeForward(cardStack.currentIndex)
        } else {
            cardStack.adapter?.onSwipeBackward(cardStack.currentIndex)
        }
        cardStack.currentIndex++
        cardStack.updateCards()
    }

    override fun onAnimationCancel(animation: Animator) {
        cardStack.isAnimating = false
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
