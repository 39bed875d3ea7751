/*
 * Holds the views of one pool selector row. They are looked up once per holder, so each bind
 * reuses them. PoolAdapter shows or hides mark and selectedIndicator per row.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

/**
 * Views of one row in the pool selector list.
 */
class PoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mark = itemView.findViewById<View>(R.id.mark)
    val icon = itemView.findViewById<ImageView>(R.id.ivPoolLogo)
    val name = itemView.findViewById<TextView>(R.id.tvPoolName)
    val selectedIndicator = itemView.findViewById<View>(R.id.selectedIndicator)
}
