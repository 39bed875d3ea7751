/*
 * Matches event previews by itemId to detect the same row, and uses equals on the whole item to
 * decide whether a matched row must be rebound.
 */
package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.DiffUtil

internal object EventPreviewItemDiffCallback : DiffUtil.ItemCallback<EventPreviewItem>() {
    override fun areItemsTheSame(oldItem: EventPreviewItem, newItem: EventPreviewItem): Boolean {
        return oldItem.itemId == newItem.itemId
    }

    override fun areContentsTheSame(oldItem: EventPreviewItem, newItem: EventPreviewItem): Boolean {
        return oldItem == newItem
    }
}
