/*
 * Caches the three text views of an event preview row; field names don't follow the ids, e.g.
 * titleText holds feed_item_location.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

internal class EventPreviewTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleText: IGFText = itemView.findViewById(R.id.feed_item_location)
    val nameText: IGFText = itemView.findViewById(R.id.feed_item_title)
    val locationText: IGFText = itemView.findViewById(R.id.pool_event_address)
}
