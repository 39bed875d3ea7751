/*
 * Text view with hooks after layout and after drawing, a check for text wider than its content
 * area, and an optional cap on its width.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class IGFText @JvmOverloads constructor (
    val ctx: Context,
    attr:AttributeSet? = null,
    defStyle: Int = defaultFlags
) : AppCompatTextView (ctx, attr, defStyle) {

    var afterLayout: (() -> Unit)? = null
    var afterComputeEllipsize: ((Boolean) -> Unit)? = null
    var igfMaxLength: Int? = null
    var afterDrawOnce: (() -> Unit)? = null

    /**
     * Turning selectability off and setting the text again drops any current selection.
     * Selectability comes back after the next draw, so the user can select again.
     */
    fun clearTextSelection() {
        setTextIsSelectable(false)
        text = text
        afterDrawOnce = {
            setTextIsSelectable(true)
        }
    }

    final override fun onDraw(canvas: android.graphics.Canvas) {
        super.onDraw(canvas)

        // The text counts as ellipsized when it is wider than the content area.
        val isEllipsized = paint.measureText(text.toString()) > width - paddingLeft - paddingRight
        // With width 200 and 10 px padding on each side, text measuring 190 px reports true.
        afterComputeEllipsize?.invoke(isEllipsized)

        afterDrawOnce?.invoke()
        afterDrawOnce = null
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        this.afterLayout?.invoke()

        val max = igfMaxLength?: return
        if(width > max) {
            // Posted so that maxWidth changes after this layout pass, not during it; for example,
            // a cap of 300 on a view 360 wide gives 300.
            post {
                maxWidth = max
            }
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
