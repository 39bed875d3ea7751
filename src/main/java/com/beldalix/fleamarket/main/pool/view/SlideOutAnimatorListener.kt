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

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (handled) return
        handled = true
        // Both x and translationX are zeroed so the item returns to its resting place.
        pending.x = 0f
        pending.translationX = 0f
        // A null index counts as 0, so the next index is 1.
        val nextIndex = (container.currentIndex.value ?: 0) + 1
        val images = container.images.value
        // Wrap around to the first image after the last one
        if (nextIndex >= (images?.size ?: 0)) {
            container.currentIndex.value = 0
        } else {
            container.currentIndex.value = nextIndex
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // A cancelled gallery slide gets the same reset and index advance as a finished one.
        onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        handled = false
    }
}
