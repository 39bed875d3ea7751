/*
 * Tells ListAdapter that two feed items are the same entry when their data.itemId values match,
 * and unchanged only when the whole items are equal.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData

/** 公告列表差分回调 */
object FeedItemDiffCallback : DiffUtil.ItemCallback<FishPoolTabFeedsItemData>() {
    override fun areItemsTheSame(left: FishPoolTabFeedsItemData, right: FishPoolTabFeedsItemData) =
        left.data.itemId == right.data.itemId

    override fun areContentsTheSame(left: FishPoolTabFeedsItemData, right: FishPoolTabFeedsItemData) =
        left == right
}
