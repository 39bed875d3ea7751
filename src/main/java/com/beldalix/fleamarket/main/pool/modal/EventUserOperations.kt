package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData

/**
 * Every field defaults to empty, so EventUserOperations() means nothing changed.
 */
data class EventUserOperations(
    val removedItemIds: List<Long> = emptyList(),
    val unstarredItemIds: List<Long> = emptyList(),
    val publishedItemIds: List<Long> = emptyList(),
    val totalStarredEvents: List<FishPoolEventTabFeedsItemData> = emptyList()
)
