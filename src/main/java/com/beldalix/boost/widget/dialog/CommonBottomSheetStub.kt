/*
 * A bottom sheet container that inflates a layout holding a content area, a mark view and a
 * BottomSheetStub. It moves a single sheet view into the stub and sizes it by a wrap or
 * screen-percentage policy. A tap outside the stub, or a drag down on it, calls whenUserCancel.
 * When attached, it pads for the bottom inset and can slide in; preDismiss can slide it out and
 * then runs its callback exactly once.
 */
package com.beldalix.boost.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.beldalix.basics.router.OneShotLayoutListener
import com.beldalix.boost.R
import com.beldalix.core.util.EasyLayout
import java.util.concurrent.atomic.AtomicBoolean

class CommonBottomSheetStub(ctx: Context) : FrameLayout(ctx, null, 0, 0) {

    /**
     * These views are looked up on first access, which comes after init has inflated the layout
     * that holds their ids.
     */
    private val content by lazy {
        findViewById<RelativeLayout>(
            R.id.rl_bottom_sheet_content
        )
    }
    private val mark by lazy {
        findViewById<View>(
            R.id.v_bottom_sheet_mark
        )
    }

    private val stub by lazy {
        findViewById<BottomSheetStub>(
            R.id.bss_bottom_sheet_stub
        )
    }

    /**
     * Reading returns the stub's first child, or null. Setting removes every child from the stub,
     * adds the value if it is not null, and applies the height policy again.
     */
    var sheetView: View?
        get() = stub.children.firstOrNull()
        set(value) {
            stub.removeAllViews()
            value?.let { stub.addView(it) }
            adjustSheetHeight()
        }
    var bgColor = 0
    var whenUserCancel: (() -> Unit)? = null

    var animNeed = false
    var autoFitBottomSafeArea = true
    var heightPolicy = "wrap" // wrap / percentage
    /**
     * Fraction of the display height used under the percentage policy; for example, 0.6 on a 2000
     * px display gives 1200 px.
     */
    var heightPercentage = 0.6f

    init {
        inflate(
            context,
            R.layout.igf_common_bottom_sheet_stub_include, this
        )

        // With no attribute set and no default style, values come only from the context theme.
        // Each field keeps its current value when the theme has none, and heightPolicy falls back
        // to wrap.
        context.obtainStyledAttributes(
            null,
            R.styleable.CommonBottomSheetStub,
            0,
            0
        ).apply {
            bgColor = getColor(2, bgColor)
            animNeed = getBoolean(0, animNeed)
            autoFitBottomSafeArea = getBoolean(1, autoFitBottomSafeArea)
            heightPolicy = getString(
                4
            ) ?: "wrap"
            heightPercentage = getFloat(
                3,
                heightPercentage
            )
            recycle()
        }

        // Only the top corners are rounded, at 16dp; the bottom corners stay square so the sheet
        // sits flush with the screen edge.
        val cornerSizeTop = EasyLayout.dpToPx(context, 16f)
        val cornerSizeBottom = 0f

        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, cornerSizeTop)
            .setTopRightCorner(CornerFamily.ROUNDED, cornerSizeTop)
            .setBottomLeftCorner(CornerFamily.ROUNDED, cornerSizeBottom)
            .setBottomRightCorner(CornerFamily.ROUNDED, cornerSizeBottom)
            .build()
        stub.background = MaterialShapeDrawable(
            shapeAppearanceModel
        ).apply {
            fillColor = ColorStateList.valueOf(bgColor)
        }
        // This clips the sheet content to the rounded top outline, so children cannot paint over
        // the corners.
        stub.clipToOutline = true
        stub.setOnClickListener {
            // 禁止点击内容区域自身穿透到外层触发 dismiss
        }
        // A drag down on the sheet lets it go down: a user cancel, as a tap outside.
        stub.onDownGesture = {
            whenUserCancel?.invoke()
        }

        // The stub consumes its own clicks, so this listener fires only for taps on the outer area
        // around the sheet.
        setOnClickListener {
            whenUserCancel?.invoke()
        }
    }

    fun adjustSheetHeight() {
        // The frame normally holds just the inflated content. A second direct child is treated as
        // the sheet and moved into the stub. Throws if there is more than one such child, if the
        // stub already has several, or if both hold one.
        if(childCount > 2 || stub.childCount > 1 || (childCount == 2 && stub.childCount == 1)) {
            throw IllegalStateException("CommonBottomSheetStub can only have a single child")
        }
        // For example, with childCount 2 and an empty stub, the extra direct child leaves this
        // frame and becomes the stub's only child.
        children.firstOrNull {
            it != content
        }?.also {
            removeView(it)
            stub.removeAllViews()
            stub.addView(it)
        }
        when (heightPolicy) {
            "percentage" -> {
                // The height is the fraction times the display height in pixels, truncated; for
                // example, 0.6 × 2340 gives 1404. The context must be an Activity, or the cast
                // throws.
                val h = (heightPercentage * (context as Activity).let { activty->
                    DisplayMetrics().apply {
                        activty.windowManager.defaultDisplay.getMetrics(this)
                    }
                }.heightPixels).toInt()
                content.layoutParams = content.layoutParams.apply { height = h }
                stub.layoutParams = stub.layoutParams.apply { height = h }
                // The sheet fills the fixed-height stub instead of sizing to its own content.
                sheetView?.layoutParams = sheetView?.layoutParams?.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }

            else -> {
                // wrap 保持默认
                content.layoutParams = content.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                stub.layoutParams = stub.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                sheetView?.layoutParams = sheetView?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }


    }

    fun preDismiss(doneCallback: () -> Unit) {

        // The animation end and the delayed post can both arrive, so this flag lets only the first
        // one run doneCallback.
        val once = AtomicBoolean(false)
        // Runs doneCallback only once, whichever of animation end or the delayed post comes first
        val callback: () -> Unit = {
            if (once.compareAndSet(false, true)) {
                doneCallback()
            }
        }
        if (animNeed) {
            // Slides the view down by its own height over 250 ms; fillAfter keeps it off-screen
            // until the caller finishes the dismissal.
            val animation = TranslateAnimation(
                0f, 0f, 0f, height.toFloat()
            )
            animation.duration = 250.toLong()
            animation.fillAfter = true
            animation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        callback()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
            )
            startAnimation(animation)
            // This is a fallback in case onAnimationEnd never arrives; 300 ms is slightly longer
            // than the 250 ms animation.
            postDelayed(
                InvokeRunnable(mode = 0, action = callback),
                300L
            )
        } else {
            // Without animation, doneCallback runs at once, on the caller's thread.
            callback.invoke()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The height policy is applied again here, which also moves any child that was added
        // straight to this frame before attach.
        adjustSheetHeight()

        // When no cached insets exist, the padding is left unchanged.
        if(autoFitBottomSafeArea){
              EasyLayout.cachedInsets?.let{
                  stub.setPadding(0,0,0,it.bottom)
              }
        }

        // The view starts shifted down by its own height and then animates to zero. This waits for
        // a layout change because height is still zero before the first layout.
        if (animNeed) {
            val doAnim = {
                translationY = height.toFloat()
                animate().translationY(0f).setDuration(250.toLong()).setListener(null).start()
            }
            addOnLayoutChangeListener(
                OneShotLayoutListener(1, doAnim)
            )
        }
    }
}
