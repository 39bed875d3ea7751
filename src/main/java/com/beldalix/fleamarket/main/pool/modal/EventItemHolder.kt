/*
 * Bundles the feed items with an optional position to scroll to.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData

data class EventItemHolder(
    val items: List<FishPoolEventTabFeedsItemData>,
    val scrollToPosition: Int? = null
)
