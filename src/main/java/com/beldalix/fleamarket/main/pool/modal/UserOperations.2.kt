package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData

/**
 * Every field defaults to empty, so UserOperations() means nothing changed.
 */
data class UserOperations(
    val removedItemIds: List<Long> = emptyList(),
    val unstarredItemIds: List<Long> = emptyList(),
    val publishedItemIds: List<Long> = emptyList(),
    val totalStarredEvents: List<FishPoolEventTabFeedsItemData> = emptyList()
)
