package com.beldalix.boost.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

/** Cancels the in-page toast on show, so a new one replaces it. */
internal var showToastCancelPrevious: (() -> Unit)? = null

/**
 * An in-page toast: a label laid over the page's content frame (or the given parent) for two
 * seconds. gravity is "top", "bottom" or the centre; a tap runs onAction; listener runs when it
 * goes. Without a page to hold it, a system Toast shows the text.
 */
object ToastShower {
    private const val SHOW_MILLIS = 2000L

    @JvmStatic @JvmOverloads
    fun showToast(
        context: Context,
        content: String,
        iconId: Int? = null,
        gravity: String? = null,
        color: Int? = null,
        parent: FrameLayout? = null,
        listener: (() -> Unit)? = null,
        onAction: (() -> Unit)? = null,
    ) {
        val container = parent ?: (context as? Activity)?.findViewById(android.R.id.content)
        if (container == null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
            listener?.invoke()
            return
        }
        showToastCancelPrevious?.invoke()
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context).apply {
            text = content
            setTextColor(Color.WHITE)
            setBackgroundColor(color ?: 0xCC333333.toInt())
            setPadding(pad, pad, pad, pad)
            if (iconId != null) {
                setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
                compoundDrawablePadding = pad
            }
            if (onAction != null) setOnClickListener { onAction() }
        }
        val place = when (gravity) {
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        container.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            place or Gravity.CENTER_HORIZONTAL
        ).apply { setMargins(pad, pad * 4, pad, pad * 4) })
        val cancel = ToastRemoveAction(container, view)
        showToastCancelPrevious = {
            if (view.parent != null) {
                cancel()
                listener?.invoke()
            }
        }
        view.postDelayed({
            if (view.parent != null) {
                cancel()
                listener?.invoke()
            }
        }, SHOW_MILLIS)
    }

    @JvmStatic @JvmOverloads
    fun show(context: Context, content: String, listener: (() -> Unit)? = null) =
        showToast(context, content, listener = listener)
}
