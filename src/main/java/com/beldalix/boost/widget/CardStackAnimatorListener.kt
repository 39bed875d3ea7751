/*
 * Runs one swipe animation on a CardStack: while it plays the stack is flagged as animating, and a
 * normal end tells the adapter which side the card left on, then advances and re-lays the cards.
 */
package com.beldalix.boost.widget

import android.animation.Animator

class CardStackAnimatorListener(val cardStack: CardStack, val forward: Boolean) :
    Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        cardStack.animating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        cardStack.animating = false
        // Android calls onAnimationEnd after onAnimationCancel, so this flag stops a cancelled
        // swipe from advancing the stack.
        if (cancelled) return
        if (forward) {
            // The adapter receives the position from before the increment, which is the card that
            // was just swiped.
            cardStack.adapter?.onRightSwapped(cardStack.currentPosition)
        } else {
            cardStack.adapter?.onLeftSwapped(cardStack.currentPosition)
        }
        cardStack.currentPosition++
        cardStack.layoutCards()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        cardStack.animating = false
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
