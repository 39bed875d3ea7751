package app.anim

import com.beldalix.fleamarket.main.pool.view.ImageItemView
import com.beldalix.fleamarket.main.pool.view.StackImageGalleryView

// Animator listener shared by several views; [switch] selects which one it serves.
class SwitchAnimatorListener: android.animation.Animator.AnimatorListener {
    /**
     * Values used here: 0 runs the Runnable in pending when the animation ends, 1 drives the
     * d_2/c_2 pair on each repeat, and any other value slides the gallery item.
     */
    @JvmField val switch: Int
    @JvmField val container: Any?
    @JvmField val pending: Any?

    constructor(total: Int,total2: Any?,total3: Any?) {
        switch = total
        container = total2
        pending = total3

    }

    /**
     * Fixed at 2 so every callback takes the gallery (else) branch.
     */
    constructor(total: ImageItemView, total2: StackImageGalleryView) {
        switch = 2
        container = total2
        pending = total
    }

    override fun onAnimationRepeat(total: android.animation.Animator) {
        val total2: Any? = container
        val total3: Any? = pending
        when (switch) {
            0 -> {
            }
            1 -> {
                val total4: androidx.swiperefreshlayout.widget.d_2 = total2 as androidx.swiperefreshlayout.widget.d_2
                val total5: androidx.swiperefreshlayout.widget.c_2 = total3 as androidx.swiperefreshlayout.widget.c_2
                total4.a(1.0f, total5, true)
                // k, l and m take e, f and g before a(...) is called with the next index.
                total5.k = total5.e
                total5.l = total5.f
                total5.m = total5.g
                val total6 = total5.j
                // Wraps the index, for example j 3 with size 4 gives 0. An empty i throws
                // ArithmeticException.
                total5.a((total6 + 1) % total5.i.size)
                // When s is set, it is cleared and the animator restarts at 1332 ms. Otherwise r
                // counts the repeats since onAnimationStart reset it.
                if (total4.s) {
                    total4.s = false
                    total.cancel()
                    total.duration = 1332L
                    total.start()
                    if (total5.n) {
                        total5.n = false
                    }
                } else {
                    total4.r = total4.r + 1.0f
                }
            }
            else -> {
            }
        }
    }

    override fun onAnimationEnd(total: android.animation.Animator) {
        val total2: Any? = container
        val total3: Any? = pending
        when (switch) {
            0 -> {
                app.runtime.ErrorLogger.log("ScreenFlashView", "ScreenFlash#apply: onAnimationEnd")
                (total3 as Runnable?)?.let { total4 ->
                    total4.run()
                }
            }
            1 -> {
            }
            else -> {
                val total5: android.view.View = total3 as android.view.View
                // Both x and translationX are zeroed so the item returns to its resting place.
                total5.x = 0f
                total5.translationX = 0f
                total2 as StackImageGalleryView
                // A null index counts as 0, so the next index is 1.
                val total6 = ((total2.currentIndex.d() as Int?) ?: 0) + 1
                val total7 = total2.images.d() as List<*>?
                // Wrap around to the first image after the last one
                if (total6 >= (total7?.size ?: 0)) {
                    total2.currentIndex.l(0)
                } else {
                    total2.currentIndex.l(total6)
                }
                
            }
        }
    }

    override fun onAnimationCancel(total: android.animation.Animator) {
        when (switch) {
            0, 1 -> {
            }
            else -> {
                // A cancelled gallery slide gets the same reset and index advance as a finished
                // one.
                onAnimationEnd(total)

            }
        }
    }

    override fun onAnimationStart(total: android.animation.Animator) {
        when (switch) {
            // Resets the repeat counter that onAnimationRepeat increments.
            1 -> {
                (container as androidx.swiperefreshlayout.widget.d_2).r = 0.0f

            }
            0 -> {

            }
            else -> {
            }
        }
    }
}
