/*
 * Positions a frame-layout child at the top centre, a quarter of the screen height down.
 */
package com.beldalix.fleamarket.login

import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

private fun toastLayoutParams(
        params: FrameLayout.LayoutParams,
        act : AppCompatActivity) {
    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    val metrics = DisplayMetrics()
    act.windowManager.defaultDisplay.getMetrics(metrics)
    // Example: a 1920-pixel display height gives a 480-pixel top margin.
    params.topMargin = (metrics.heightPixels * 0.25f).toInt()
}
