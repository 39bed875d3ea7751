/*
 * Slides dialog up from one of its own heights below into place over 250 ms, keeping the final
 * position afterwards.
 */
package com.beldalix.basics.router

import android.view.animation.TranslateAnimation

// 平移动画
internal class RiskDialogSlideInAnimation(
    private val dialog: RiskDialogView,
) : () -> Unit {

    override fun invoke() {
        // 添加平移动画，从自身高度处移回原位
        val anim = TranslateAnimation(0f, 0f, dialog.height.toFloat(), 0f)
        anim.duration = 250L
        anim.fillAfter = true
        dialog.startAnimation(anim)
    }
}
