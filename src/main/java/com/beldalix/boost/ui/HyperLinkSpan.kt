/*
 * A link span that, when clicked, asks the router from moduleCenter to open href inside the
 * activity's globalRun. It draws its text without an underline.
 */
package com.beldalix.boost.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter

class HyperLinkSpan(context: AppCompatActivity, private val href: String) : ClickableSpan() {
  private val context: Context = context

  override fun onClick(v: View) {
    context.globalRun {
      moduleCenter(context).router().openUrl(context, href, null, null)
    }
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = false
  }
}
