/*
 * Holds the text view of one grid category cell; GridAdapter writes the category string into it
 * when binding.
 */
package com.beldalix.fleamarket.common.web

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.R

/**
 * 通用文本 ViewHolder
 */
class TextViewHolder(itemView: IGFrameLayout) : ViewHolder(itemView) {
    val text: IGFText = itemView.findViewById(R.id.category_name)
}
