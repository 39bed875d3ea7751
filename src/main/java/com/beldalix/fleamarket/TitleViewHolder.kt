/*
 * Holds a group heading row, looking up its group_title text view once, when the holder is
 * created.
 */
package com.beldalix.fleamarket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFText

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val title: IGFText = itemView.findViewById(R.id.group_title)
}
