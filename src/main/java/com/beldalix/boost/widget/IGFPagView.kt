/*
 * Frame container that hosts a PAGView filling its bounds. If creating the PAGView throws, a blank
 * View takes its place and pagView is null, so every playback method becomes a no-op. play loads a
 * composition from app assets, applies the repeat count and scale mode, then starts playback. The
 * companion extensions fade alpha over 350 ms and pass playback or stop lambdas to
 * PagAnimatorListener. Detaching cancels view animations and stops playback.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.beldalix.core.util.DebugLogger
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView

/**
 * PAG 动画播放 View
 */
@Suppress("unused")
class IGFPagView @JvmOverloads constructor(val ctx : Context, set: AttributeSet? = null) :
  FrameLayout(ctx, set, 0, 0) {

  val TAG = "IGFPagView"

  /**
   * Catching Throwable also covers Errors, such as a failed native library link, and not only
   * exceptions.
   */
  internal val pagView: PAGView? = try {
    PAGView(context).apply {
      setLayerType(LAYER_TYPE_HARDWARE, null)
      addListener(PagAnimationListener(this@IGFPagView))
      // Stretch stays in effect until play or setScaleMode applies another mode.
      setScaleMode(PAGScaleMode.Stretch)
      addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
  } catch (e: Throwable) {
    DebugLogger.log(TAG, false){"PAGView 初始化失败，降级: $e"}
    addView(View(context), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    null
  }

  /**
   * The file is loaded from assets again on every call, replacing the current composition. The int
   * arguments are passed to PAGView unchanged.
   */
  fun play(repeatCount : Int = 0 , scaleMode : Int = 1,path : String) {
   pagView?.apply {
     composition = PAGFile.Load(context.assets, path)
     setRepeatCount(repeatCount)
     setScaleMode(scaleMode)
     play()
   }
  }

  fun setRepeatCount(repeat: Int) {
    pagView?.setRepeatCount(repeat)
  }

  fun setScaleMode(mode: Int) {
    pagView?.setScaleMode(mode)
  }

  fun setSync(value: Boolean) {
    pagView?.setSync(value)
  }

  fun stopAnimation() {
    // Cancels a running fade from fadeInPlay or fadeOutStop before stopping playback, so the
    // fade's listener does not act on this view later.
    animate().cancel()
    clearAnimation()
    pagView?.stop()
  }

  var afterLayout: (() -> Unit)? = null

  final override fun onDetachedFromWindow() {
    // Runs before super, so the animation stops while the view is still attached.
    stopAnimation()
    super.onDetachedFromWindow()
  }

  final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    afterLayout?.invoke()
  }

  var composition: PAGComposition?
    get() = pagView?.composition
    set(value) {
      pagView?.composition = value
    }

  var onAnimationStart: (() -> Unit)? = null
  var onAnimationEnd: (() -> Unit)? = null
  var onAnimationCancel: (() -> Unit)? = null
  var onAnimationRepeat: (() -> Unit)? = null

  var preloadPAGComposition: PreloadPAGComposition? = null

  companion object {
    fun IGFPagView.fadeInPlay(
      path : String,
      then: (() -> Unit)? = null
    ) {
      // Cancelling first prevents overlapping fades. The fade starts from the current alpha, so
      // going from 0.4 to 1 still takes the full 350 ms.
      animate().cancel()
      clearAnimation()
      animate().alpha(1f)
        .setDuration(350L)
        .setListener(
          PagAnimatorListener(
            { play(path = path) },
            { then?.invoke() },
            this,
            0
          )
        )
        .start()
    }

    fun IGFPagView.fadeOutStop(then: (() -> Unit)? = null) {
      animate().cancel()
      clearAnimation()
      animate().alpha(0f)
        .setDuration(350L)
        .setListener(
          PagAnimatorListener(
            null,
            {
              // Playback stops only in the fade-out completion lambda, and then the caller's then
              // runs.
              pagView?.stop()
              then?.invoke()
            },
            this,
            1
          )
        )
        .start()
    }
  }
}
