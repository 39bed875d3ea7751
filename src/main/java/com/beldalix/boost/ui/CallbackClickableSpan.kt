package com.beldalix.boost.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(private val builder: DialogItemConfig) : ClickableSpan() {
  override fun onClick(v: View) {
    builder.action(v.context)
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Keeps the link color from super but removes the default underline.
    ds.isUnderlineText = false
  }
}
