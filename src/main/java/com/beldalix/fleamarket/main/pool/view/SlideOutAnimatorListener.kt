package com.beldalix.fleamarket.main.pool.view

import android.animation.Animator

/**
 * The stacked gallery's kind of app.anim.SwitchAnimatorListener, beside the gallery that creates it:
 * the top image has slid out, it returns to its place and the gallery shows the next image.
 */
class SlideOutAnimatorListener(
    private val pending: ImageItemView,
    private val container: StackImageGalleryView,
) : Animator.AnimatorListener {

    private var handled = false

    override fun onAnimationRepeat(total: Animator) {
    }

    override fun onAnimationEnd(total: Animator) {
        if (handled) return
        handled = true
        val total5: android.view.View = pending
        // Both x and translationX are zeroed so the item returns to its resting place.
        total5.x = 0f
        total5.translationX = 0f
        val total2 = container
        // A null index counts as 0, so the next index is 1.
        val total6 = (total2.currentIndex.value ?: 0) + 1
        val total7 = total2.images.value
        // Wrap around to the first image after the last one
        if (total6 >= (total7?.size ?: 0)) {
            total2.currentIndex.value = 0
        } else {
            total2.currentIndex.value = total6
        }
    }

    override fun onAnimationCancel(total: Animator) {
        // A cancelled gallery slide gets the same reset and index advance as a finished one.
        onAnimationEnd(total)
    }

    override fun onAnimationStart(total: Animator) {
        handled = false
    }
}
