/*
 * Settles a view at a fixed vertical offset when an animation ends. The value is written both as
 * translationY and, truncated to an int, as the scroll position.
 */
package com.beldalix.fleamarket.main

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout

class TranslationEndListener(target: LinearLayout, private val translationY: Float) : Animator.AnimatorListener {
    private val target: View = target

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        target.translationY = translationY
        target.scrollTo(0, translationY.toInt())
    }

    /**
     * A cancelled animation lands on the same final offset.
     */
    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
