/*
 * Shows event previews in a list adapter whose diffing is supplied by the caller. Each row
 * inflates the event item layout and is filled from the item at its position: a title of label and
 * formatted start time, a whitespace-normalized name, and the location as given.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.fleamarket.R
import app.util.CodeUtils
import app.util.normalizeWhitespace

internal class EventPreviewAdapter(
    diffCallback: DiffUtil.ItemCallback<EventPreviewItem>
) : ListAdapter<EventPreviewItem, EventPreviewTextHolder>(
    diffCallback
) {
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventPreviewTextHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.pool_feed_item_event,
            parent,
            false
        )
        return EventPreviewTextHolder(view)
    }

    override fun onBindViewHolder(holder: EventPreviewTextHolder, position: Int) {
        // getItem reads from the last submitted list, so position must be within that list's
        // current size.
        val item: EventPreviewItem = getItem(position)
        holder.titleText.text = holder.itemView.context.getString(
            R.string.public_events_all
        ) + " | " + CodeUtils.formatDateTime(holder.itemView.context, item.startTime)
        holder.nameText.text = item.eventName.normalizeWhitespace()
        holder.locationText.text = item.location
    }

}
