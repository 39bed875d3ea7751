/*
 * Shows a drawable frame with an optional PAG animation stacked above it. playAndHold plays an
 * animation once and then leaves the drawable visible in its place. showStaticFrame switches back
 * to the drawable, and it stops the animation only after playAndHold has set holdLastFrame.
 * preload loads a PAG file from assets into the animation view ahead of playback. When the
 * animation view cannot be created, the methods fall back to the static image or do nothing.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.beldalix.core.util.DebugLogger
import org.libpag.PAGFile

class StopMotionView @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs, 0, 0) {

    val staticImage = IGFImage(ctx).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    // Falls back to the static image alone when the PAG view cannot be created
    val animView: IGFPagView? = try {
        IGFPagView(ctx)
    } catch (e: Throwable) {
        DebugLogger.verbose("StopMotionViewFallback", true) { e.stackTraceToString() }
        null
    }

    init {
        // The static image is added first, so the animation view, which is added second, draws on
        // top of it.
        this.addView(staticImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        animView?.let {
            this.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Only playAndHold sets this, and nothing here clears it. While it is true, showStaticFrame
     * also hides and stops the animation.
     */
    var holdLastFrame = false

    fun showStaticFrame(@DrawableRes staticFrame: Int) {
        if (holdLastFrame) {
            animView?.let {
                it.visibility = GONE
                it.stopAnimation()
            }
        }
        staticImage.visibility = VISIBLE
        staticImage.setImageResource(staticFrame)
    }

    fun playAndHold(@DrawableRes staticFrame: Int, assertPagPath: String) {
        holdLastFrame = true
        val view = animView
        // Without an animation view, the requested drawable is shown at once instead.
        if (view == null) {
            staticImage.visibility = VISIBLE
            staticImage.setImageResource(staticFrame)
            return
        }
        view.stopAnimation()
        view.visibility = VISIBLE
        // End and cancel share this handler, which swaps the animation for the static frame once
        // it stops.
        val whenLastFrame = {
            staticImage.visibility = VISIBLE
            view.visibility = GONE
            view.stopAnimation()
        }
        // The drawable is loaded while hidden, so it is ready when the animation ends.
        view.onAnimationStart = {
            staticImage.visibility = GONE
            staticImage.setImageResource(staticFrame)
        }
        view.onAnimationCancel = whenLastFrame
        view.onAnimationEnd = whenLastFrame
        view.play(1, 1, assertPagPath)
    }

    fun preload(pathOfPagFile: String) {
        animView?.let { view ->
            view.pagView?.let { pagView ->
                val f_start = System.currentTimeMillis()
                // Loads the file synchronously on the calling thread; the elapsed time is logged.
                val file = PAGFile.Load(view.context.assets, pathOfPagFile)
                val manuallyLoaded = PreloadPAGComposition(file, pathOfPagFile)
                pagView.composition = manuallyLoaded.composition
                view.preloadPAGComposition = manuallyLoaded
                val cost = System.currentTimeMillis() - f_start
                DebugLogger.verbose(view.TAG, false) { "preload $pathOfPagFile cost ${cost}ms" }
            }
        }
    }

}
