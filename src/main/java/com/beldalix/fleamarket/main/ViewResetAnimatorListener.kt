/*
 * Returns a view to its rest state when an animation finishes, and also on cancel, so an
 * interrupted animation does not leave the view displaced.
 */
package com.beldalix.fleamarket.main

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

// Mode 0 resets the vertical offset; any other mode resets position and horizontal scale.
class ViewResetAnimatorListener(view: ViewGroup, private val mode: Int) : Animator.AnimatorListener {
    private val view: View = view

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                view.translationY = 0f
                // Clears the scroll as well, undoing both values that TranslationEndListener
                // writes.
                view.scrollTo(0, 0)
            }
            else -> {
                view.x = 0f
                view.translationX = 0f
                view.translationY = 0f
                // Vertical scale is left unchanged.
                view.scaleX = 1f
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
