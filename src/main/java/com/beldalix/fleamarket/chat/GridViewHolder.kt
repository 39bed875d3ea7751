/*
 * Wraps one grid cell and finds its label once, at creation, so binding only sets the label's
 * text.
 */
package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout

class GridViewHolder(itemView: IGFrameLayout) : RecyclerView.ViewHolder(itemView) {
    val label: IGFText = itemView.findViewById(R.id.gridLabelText)
}
