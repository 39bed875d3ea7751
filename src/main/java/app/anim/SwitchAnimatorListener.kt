/*
 * Animator callbacks whose behaviour depends on switch. With 0, the end callback logs and then
 * runs an optional Runnable. With 1, the d_2/c_2 pair is stepped on each repeat: onAnimationStart
 * zeroes the counter r, and onAnimationRepeat either raises r or, once s is set, restarts the
 * animator with a fixed duration. Cancel does nothing for any value.
 */
package app.anim


// Animator listener shared by several views; [switch] selects which one it serves.
class SwitchAnimatorListener: android.animation.Animator.AnimatorListener {
    /**
     * Values used here: 0 runs the Runnable in pending when the animation ends, 1 drives the
     * d_2/c_2 pair on each repeat (the stacked gallery's slide is main/pool/view/SlideOutAnimatorListener).
     */
    @JvmField val switch: Int
    /**
     * Must be a d_2 when switch is 1, or the start and repeat callbacks throw ClassCastException.
     */
    @JvmField val container: Any?
    @JvmField val pending: Any?

    constructor(total: Int,total2: Any?,total3: Any?) {
        switch = total
        container = total2
        pending = total3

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
                total5.k = total5.e
                total5.l = total5.f
                total5.m = total5.g
                val total6 = total5.j
                // Advances j cyclically through i. For example, with j = 2 and three entries it
                // wraps to 0. An empty i makes the modulo throw.
                total5.a((total6 + 1) % total5.i.size)
                // A set s is used up once. The animator is restarted from its beginning with a
                // 1332 ms duration, and no repeat is counted.
                if (total4.s) {
                    total4.s = false
                    total.cancel()
                    total.duration = 1332L
                    total.start()
                    if (total5.n) {
                        total5.n = false
                    }
                } else {
                    // r counts the repeats since the last start, because onAnimationStart resets
                    // it to 0.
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
                // If pending is null, only this log line happens.
                app.runtime.ErrorLogger.log("ScreenFlashView", "ScreenFlash#apply: onAnimationEnd")
                (total3 as Runnable?)?.let { total4 ->
                    total4.run()
                }
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onAnimationCancel(total: android.animation.Animator) {
        when (switch) {
            0, 1 -> {
            }
            else -> {
            }
        }
    }

    override fun onAnimationStart(total: android.animation.Animator) {
        when (switch) {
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
