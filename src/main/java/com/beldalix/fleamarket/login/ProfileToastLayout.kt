/*
 * Places a toast at the top centre of its FrameLayout, pushed down by a quarter of the display
 * height.
 */
package com.beldalix.fleamarket.login

import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

internal class ProfileToastLayout(act: AppCompatActivity) : (FrameLayout.LayoutParams) -> Unit {
    private val act = act
    override fun invoke(showToast: FrameLayout.LayoutParams) {
        showToast.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        val displayMetrics = DisplayMetrics()
        act.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, a display 2400 px high gives a topMargin of 600 px.
        showToast.topMargin = (displayMetrics.heightPixels * 0.25f).toInt()
    }
}
