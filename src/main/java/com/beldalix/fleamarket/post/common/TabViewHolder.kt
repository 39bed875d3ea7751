/*
 * Keeps a channel tab row's title and selection divider, found once at creation and reused by each
 * bind.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.robolectric.dep.usr.R

class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.tvTitle)
    val divider: View = itemView.findViewById(R.id.flIndicator)
}
