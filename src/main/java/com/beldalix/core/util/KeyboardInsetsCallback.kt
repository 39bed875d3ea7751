/*
 * Receives keyboard insets animation frames and publishes, on each frame, the IME bottom inset and
 * that inset minus the system-bar inset, floored at zero. DISPATCH_MODE_STOP keeps the animation
 * from being dispatched on to child views.
 */
package com.beldalix.core.util

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData

class KeyboardInsetsCallback constructor(
  val activity: AppCompatActivity,
  val keyboardHeight: MutableLiveData<Int>,
  val keyboardFitHeight: MutableLiveData<Int>,
  val easyLayout: EasyLayout
) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {

  override fun onProgress(
    insets: WindowInsetsCompat,
    runningAnimations: List<WindowInsetsAnimationCompat>
  ): WindowInsetsCompat {
    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
    keyboardHeight.updateIfChanged(imeInsets.bottom)
    // Reads the system-bar inset again on every frame instead of once at the start.
    val systemBarsHeight = easyLayout.getSystemBarsHeight(activity)
    val fitHeight = imeInsets.bottom - systemBarsHeight
    keyboardFitHeight.updateIfChanged(if (fitHeight < 0) 0 else fitHeight)
    return insets
  }

}
