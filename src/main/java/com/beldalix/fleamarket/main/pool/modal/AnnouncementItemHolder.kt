package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData

/**
 * AnnouncementNextPageCallback passes a null scrollToPosition with every appended page.
 */
data class AnnouncementItemHolder(
    val announcementItems: List<FishPoolTabFeedsItemData>,
    val scrollToPosition: Int?
)
