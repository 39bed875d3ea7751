/*
 * Frame layout whose layout, measure and attach callbacks also run at once when they are assigned
 * after that event has already happened, so late subscribers are not left waiting.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

open class IGFrameLayout @JvmOverloads constructor(
    open val ctx: Context,
    attr:AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
): FrameLayout(ctx, attr, defStyleAttr, defStyleRes) {
    var afterLayout: (()->Unit)? = null
        set(value) {
            field = value
            if(laidOut && value != null ) {
                value()
            }
        }
    var afterMeasured: (()->Unit)? = null
        set(value) {
            field = value
            if(measured && value != null ) {
                value()
            }
        }
    var afterAttached: (()->Unit)? = null
        set(value) {
            field = value
            // Attachment is read live from the view, unlike the layout and measure flags, so this
            // check follows a detach.
            if(ViewCompat.isAttachedToWindow(this) && value != null) {
                value()
            }
        }

    /**
     * Set on the first layout and never reset here, so an afterLayout assigned later runs at once,
     * even after a detach.
     */
    private var laidOut = false

    private var measured = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.afterAttached?.invoke()
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The flag is set before the callback runs, so a callback assigned from within it also
        // runs immediately.
        this.laidOut = true
        this.afterLayout?.invoke()
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.measured = true
        this.afterMeasured?.invoke()
    }
}
