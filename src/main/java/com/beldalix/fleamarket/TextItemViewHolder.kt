/*
 * A row holder that adds one text view to the base container. Its style is chosen once from
 * viewType, and each bind shows item.value as text.
 */
package com.beldalix.fleamarket

import android.util.TypedValue
import android.view.View
import com.beldalix.boost.widget.IGFText

class TextItemViewHolder(itemView: View, val viewType: Int) : BaseItemViewHolder(itemView) {

  val textView: IGFText

  init {
    val ctx = itemView.context
    textView = IGFText(ctx)

    // The adapter passes 0 or 1. Any value other than 1 gets 15sp. A value of 1 gets 12sp, and its
    // alpha of 0.6 further dims the already translucent color.
    when {
      // 大标题
      viewType != 1 -> {
        textView.setTextAppearance(R.style.Label_Large)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        textView.setTextColor(itemView.context.getColor(R.color.BlackAlpha60))
        container.addView(textView)
      }

      else -> {
        textView.setTextAppearance(R.style.Label_Large)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        textView.setTextColor(itemView.context.getColor(R.color.BlackAlpha60))
        textView.alpha = 0.6F
        container.addView(textView)
      }
    }

  }

  override fun bindContent(item: AppSettingItem) {
    val tv = textView
    // item.value must be a CharSequence; otherwise the cast throws ClassCastException.
    when(viewType) {
      0 -> {
        tv.text = item.value as CharSequence
      }
      else -> {
        tv.text = item.value as CharSequence
      }
    }
  }
}
