/*
 * Binds one settings row. The title shows the item's string resource, followed by a smaller,
 * normal-weight, translucent grey "(desc)" suffix when a description is present. The divider and
 * the trailing arrow icon are shown or hidden from the item's flags and listener. The subclass
 * then fills the shared container through bindContent, which runs last.
 */
package com.beldalix.fleamarket

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFText

abstract class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val title: IGFText = itemView.findViewById(R.id.title)
  val container: FrameLayout = itemView.findViewById(R.id.container)
  val icon: ImageView = itemView.findViewById(R.id.save)
  val divider: View = itemView.findViewById(R.id.divider)

  fun bind(item: AppSettingItem) {
    val context = title.context
    val titleText = context.getString(item.itemNameRes)
    var baseText: CharSequence = titleText

    val sub = item.desc
    if (!sub.isNullOrEmpty()) {
      val spannable = SpannableStringBuilder().apply {
        append(titleText)
        append(" ($sub)")
        // The +1 skips the space, so the spans cover only "(sub)". For example, title "Region" (6
        // chars) with sub "EU" gives "Region (EU)", so start is 7 and end is 11.
        val start = titleText.length + 1
        val end = length

        // 1. 设置副标题字号
        setSpan(AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 2. 将副标题设为常规字形
        setSpan(StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 3. 将副标题颜色设为灰色
        setSpan(
          ForegroundColorSpan(Color.argb(255 * 40 / 100, 31, 31, 31)),
          start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
      baseText = spannable
    }
    title.text = baseText

    divider.visibility = if (item.hideDivider) View.GONE else View.VISIBLE

    val show = item.listener
    if (show != null) {
      itemView.setOnClickListener(show)
      icon.loadInto(R.drawable.svg_arrow_right)
      icon.visibility = View.VISIBLE
    } else {
      // The listener is cleared because holders are recycled. INVISIBLE, unlike GONE, keeps the
      // icon's space, so the row width stays the same.
      itemView.setOnClickListener(null)
      icon.visibility = View.INVISIBLE
    }

    bindContent(item)
  }

  abstract fun bindContent(item: AppSettingItem)
}
