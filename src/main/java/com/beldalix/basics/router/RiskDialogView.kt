/*
 * Bottom-anchored dialog view that inflates its layout and looks up its content text and its
 * cancel, copy and action views by id only when first read. On construction it lifts the action
 * zone above the cached navigation bar inset plus 32dp, and it sends every touch to a gesture
 * detector built on SwitchGestureListener. Once laid out after attach, it slides up from its own
 * height over 250 ms. On detach it slides down and delays the superclass detach call by 300 ms.
 */
package com.beldalix.basics.router

import com.beldalix.basics.R

import android.content.Context
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import app.gesture.SwitchGestureListener
import com.beldalix.core.util.EasyLayout

class RiskDialogView : FrameLayout {
    /**
     * Each lookup runs on first access, so these views must not be read before the constructor
     * inflates the layout.
     */
    private val contentLazy = lazy { findViewById<TextView>(R.id.content) }
    private val cancelLazy = lazy { findViewById<View>(R.id.cancel) }
    private val copyLazy = lazy { findViewById<View>(R.id.copy) }
    private val actionZoneLazy = lazy { findViewById<View>(R.id.actionZone) }

    val actionZone: View by actionZoneLazy
    val cancel: View by cancelLazy
    val content: TextView by contentLazy
    val copy: View by copyLazy
    var onUserDismiss: () -> Unit = {}
    private val gestureDetector: GestureDetector

    constructor(ctx: Context) : super(ctx) {
        View.inflate(ctx, R.layout.layout_risk_dialog, this)
        // The cast expects the layout to give actionZone margin-capable params and throws
        // otherwise. Assigning layoutParams back applies the new margin.
        actionZone.layoutParams = (actionZone.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.bottomMargin = getResolvedBottomMargin()
            it
        }
        gestureDetector = GestureDetector(context, SwitchGestureListener(this, 1))
    }

    fun getResolvedBottomMargin(): Int {
        // Uses 0 when no insets have been cached yet.
        val navBarHeight = EasyLayout.cachedInsets?.bottom ?: 0

        val res = context.resources
        val metrics = res.displayMetrics
        // densityDpi divided by 160 scales 32dp to pixels. For example, 480 dpi gives 3 × 32 = 96
        // px, truncated toward zero.
        val dp32 = (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 32f).toInt()

        return navBarHeight + dp32
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true consumes every touch, so events never reach views beneath this one.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val doAnim = {
            val trans = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
            trans.duration = 250
            trans.fillAfter = true
            startAnimation(trans)
        }
        // Height is 0 before layout, so the slide-in starts from a layout callback, and it runs
        // once per attach.
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                doAnim()
            }
        })
    }

    override fun onDetachedFromWindow() {
        // Moves from offset 0 down by one full height, and fillAfter holds the view at the end
        // position.
        val trans = TranslateAnimation(0f, 0f, 0f, height.toFloat())
        trans.duration = 250
        trans.fillAfter = true
        startAnimation(trans)
        // 退出动画结束后再真正执行detach
        postDelayed({
            super.onDetachedFromWindow()
        }, 300L)
    }

}
