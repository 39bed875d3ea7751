/*
 * Holds a list row's title and checkbox views, which are looked up once for each row. VIEW_TYPE 0
 * identifies this row type.
 */
package com.beldalix.boost.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val titleView: TextView = itemView.findViewById(R.id.title)
  val checkbox = itemView.findViewById<ImageView>(R.id.checkBox)
  companion object {
    const val VIEW_TYPE = 0
  }
}
