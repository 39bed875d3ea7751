package com.beldalix.fleamarket.main.pool.view

import android.animation.Animator

/**
 * The top image of the stacked gallery has slid out to the left: it returns to its place and the
 * gallery shows the next image (after the last, the first), which rebinds the stack.
 */
class SlideOutAnimatorListener(
    private val item: ImageItemView,
    private val gallery: StackImageGalleryView,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        item.translationX = 0f
        val count = gallery.images.value?.size ?: return
        if (count == 0) return
        gallery.currentIndex.value = ((gallery.currentIndex.value ?: 0).coerceAtLeast(0) + 1) % count
    }

    override fun onAnimationCancel(animation: Animator) {
        item.translationX = 0f
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
