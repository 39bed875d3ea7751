/*
 * Builds styled text from a sequence of DialogItemConfig pieces and makes the pieces that carry an
 * action clickable. setSpans appends each piece, tags its range with color, bold and underline
 * spans, and attaches a CallbackClickableSpan when the piece has an action. A click on that span
 * passes the clicked view's context to the action.
 */
package com.beldalix.boost.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

class CallbackClickableSpan(private val builder: DialogItemConfig) : ClickableSpan() {
  override fun onClick(v: View) {
    builder.action?.invoke(v.context)
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Uses the piece's own color and underline instead of the link defaults.
    ds.color = builder.color
    ds.isUnderlineText = builder.underLine
  }
}

/**
 * Shows the pieces one after the other, each in its own style; pieces with an action are links.
 */
fun TextView.setSpans(vararg configs: DialogItemConfig) {
    val text = SpannableStringBuilder()
    configs.forEach {
        // start and end enclose only the text just appended, so every span set below covers
        // exactly this piece's characters and nothing before it.
        val start = text.length
        text.append(it.content)
        val end = text.length
        text.setSpan(ForegroundColorSpan(it.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (it.bold) text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (it.underLine) text.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (it.action != null) text.setSpan(CallbackClickableSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // A TextView does not pass touches to ClickableSpans without LinkMovementMethod, so without
    // this line onClick would never run.
    if (configs.any { it.action != null }) movementMethod = LinkMovementMethod.getInstance()
    setText(text)
}
