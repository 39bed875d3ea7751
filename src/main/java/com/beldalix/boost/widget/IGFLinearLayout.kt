/*
 * LinearLayout that exposes callbacks for attach, measure and layout. The measured and laidOut
 * flags record that each pass has happened at least once, and they are never reset. Each callback
 * setter runs the new callback immediately if its event has already occurred. After that, the
 * callback runs again on every later pass.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class IGFLinearLayout @JvmOverloads constructor(val ctx: Context , set: AttributeSet? = null) :
  LinearLayout(ctx , set, 0, 0) {

  var laidOut = false
    private set
  var measured = false
    private set

  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    afterAttached?.invoke()
  }

  var afterLayout : (()->Unit)? = null
    set(value) {
      field = value
      // For example, a callback set after the first layout runs once now and then again on each
      // later onLayout.
      if(laidOut && value != null) value()
    }
  final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    laidOut = true
    afterLayout?.invoke()
  }

  var afterMeasured : (()->Unit)? = null
    set(value) {
      field = value
      if(measured && value != null) value()
    }
  final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    measured = true
    afterMeasured?.invoke()
  }

  var afterAttached : (()->Unit)? = null
    set(value) {
      field = value
      // Checks the live attach state, unlike the one-way measured and laidOut flags.
      if(isAttachedToWindow && value != null) value()
    }
}
