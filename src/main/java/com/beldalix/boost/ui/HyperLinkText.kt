/*
 * Wraps the whole text as one link to href and colors it with the brand color.
 */
package com.beldalix.boost.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R

object HyperLinkText {
  fun create(context: AppCompatActivity, text: String, href: String): SpannableString {
    return SpannableString(text).apply {
      // A SpannableString's text cannot change, so both spans simply cover the range from 0 to
      // text.length.
      setSpan(HyperLinkSpan(context, href), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
      setSpan(
        ForegroundColorSpan(context.getColor(R.color.brand)),
        0,
        text.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
      )
    }
  }
}
