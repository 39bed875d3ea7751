/*
 * A FrameLayout that draws its children clipped to a rounded rectangle, with each of the four
 * corner radii set by its own style attribute, and that consumes every touch. The radii are read
 * once at construction into radii. onSizeChanged rebuilds clipPath from them for the current
 * bounds, and dispatchDraw clips to that path before the children draw. Touches are fed to a
 * GestureDetector backed by BottomSheetGestureListener.
 */
package com.beldalix.boost.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.beldalix.boost.R

class BottomSheetStub @JvmOverloads constructor(ctx: Context, set: AttributeSet? = null) :
    FrameLayout(ctx, set, 0) {

    private val topLeftRadius: Int
    private val topRightRadius: Int
    private val bottomLeftRadius: Int
    private val bottomRightRadius: Int

    var onDownGesture: (() -> Unit)? = null

    private val clipPath = Path()
    private val rect = RectF()
    private val radii = FloatArray(8)

    init {
        val typedArray = ctx.obtainStyledAttributes(set, R.styleable.CornerLayout, 0, 0)

        topLeftRadius = typedArray.getDimensionPixelSize(2, 0)
        topRightRadius = typedArray.getDimensionPixelSize(3, 0)

        bottomLeftRadius = typedArray.getDimensionPixelSize(0, 0)
        bottomRightRadius = typedArray.getDimensionPixelSize(1, 0)

        typedArray.recycle()

        // Path.addRoundRect expects x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each radius is written twice; with top radii of 16px and bottom radii of
        // 0 the array is 16,16,16,16,0,0,0,0.
        radii[0] = topLeftRadius.toFloat()
        radii[1] = topLeftRadius.toFloat()
        radii[2] = topRightRadius.toFloat()
        radii[3] = topRightRadius.toFloat()
        radii[4] = bottomRightRadius.toFloat()
        radii[5] = bottomRightRadius.toFloat()
        radii[6] = bottomLeftRadius.toFloat()
        radii[7] = bottomLeftRadius.toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawClipped {
            super.dispatchDraw(it)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Always returns true, so this view claims every touch stream whatever the detector makes
        // of it.
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        rect.set(0F, 0F, w.toFloat(), h.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        clipPath.close()
    }

    private inline fun Canvas.drawClipped(drawProcess: (Canvas) -> Unit) {
        // Pairing save with restoreToCount in finally keeps the clip from leaking into later
        // drawing, even if child drawing throws.
        val checkpoint = save()
        clipPath(this@BottomSheetStub.clipPath)
        try {
            drawProcess(this)
        } finally {
            restoreToCount(checkpoint)
        }
    }

    private val gestureDetector = GestureDetector(context,
        BottomSheetGestureListener(this@BottomSheetStub)
    )
}
