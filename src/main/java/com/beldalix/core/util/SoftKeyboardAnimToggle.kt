/*
 * Animates the published keyboard heights between zero and the second value reported by
 * EasyLayout.getSoftKeyboardWatcher. Showing runs upward over 200 ms with deceleration, and hiding
 * runs downward over 250 ms with acceleration. Each animation frame truncates the value to an Int
 * and writes it, and its value adjusted for the system bars, to the two LiveData fields. Nothing
 * happens when the reported height is zero or null.
 */
package com.beldalix.core.util

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

/**
 * 键盘显示隐藏切换动画
 */
internal class SoftKeyboardAnimToggle(
    private val act: AppCompatActivity,
    private val keyboardHeight: MutableLiveData<Int>,
    private val keyboardFitHeight: MutableLiveData<Int>,
    private val thisRun: EasyLayout
) : (Boolean) -> Unit {
    override fun invoke(isShow: Boolean) {
        // A null value counts as 0, which skips both branches.
        val imeHeight = EasyLayout.getSoftKeyboardWatcher(act).second.value as Int? ?: 0
        if (isShow && imeHeight > 0) {
            val animator = ValueAnimator.ofFloat(0f, imeHeight.toFloat()).apply {
                duration = 200
                interpolator = DecelerateInterpolator()
                addUpdateListener { animation ->
                    onShowAnimationUpdate(
                        keyboardHeight, keyboardFitHeight, thisRun,
                        act, animation
                    )
                }
            }
            animator.start()
        } else if (!isShow && imeHeight > 0) {
            // Runs from the full height back to 0, so observers see the height shrink on each
            // frame.
            val animator = ValueAnimator.ofFloat(imeHeight.toFloat(), 0f).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    onHideAnimationUpdate(
                        keyboardHeight, keyboardFitHeight, thisRun,
                        act, animation
                    )
                }
            }
            animator.start()
        }
    }

    companion object {
        @JvmStatic
        private fun onHideAnimationUpdate(
            keyboardHeight: MutableLiveData<Int>,
            keyboardFitHeight: MutableLiveData<Int>,
            thisRun: EasyLayout,
            act: AppCompatActivity,
            animation: ValueAnimator
        ) {
            // Float frames are truncated, so 123.9 becomes 123.
            val value = (animation.animatedValue as Float).toInt()

            keyboardHeight.updateIfChanged(value)

            // The fitted value is clamped at 0, so a 40 px frame with 96 px of system bars gives
            // 0.
            val fit = value - thisRun.getSystemBarsHeight(act)
            keyboardFitHeight.updateIfChanged(if (fit < 0) 0 else fit)
        }

        @JvmStatic
        private fun onShowAnimationUpdate(
            keyboardHeight: MutableLiveData<Int>,
            keyboardFitHeight: MutableLiveData<Int>,
            thisRun: EasyLayout,
            act: AppCompatActivity,
            animation: ValueAnimator
        ) {
            val value = (animation.animatedValue as Float).toInt()

            keyboardHeight.updateIfChanged(value)

            // This is the same computation as the hide path, and the system bar height is queried
            // again on every frame.
            val fit = value - thisRun.getSystemBarsHeight(act)
            keyboardFitHeight.updateIfChanged(if (fit < 0) 0 else fit)
        }
    }
}
