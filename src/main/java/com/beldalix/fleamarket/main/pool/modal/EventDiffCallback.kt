/*
 * Diff rules for the event list: rows count as the same item when their itemId matches, and as
 * unchanged only when their whole data objects are equal, so an edited row is rebound rather than
 * removed and re-inserted.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData

internal object EventDiffCallback : DiffUtil.ItemCallback<FishPoolEventTabFeedsItemData>() {
    override fun areItemsTheSame(
        oldItem: FishPoolEventTabFeedsItemData,
        newItem: FishPoolEventTabFeedsItemData
    ): Boolean {
        return oldItem.data.itemId == newItem.data.itemId
    }

    override fun areContentsTheSame(
        oldItem: FishPoolEventTabFeedsItemData,
        newItem: FishPoolEventTabFeedsItemData
    ): Boolean {
        return oldItem.data == newItem.data
    }
}
