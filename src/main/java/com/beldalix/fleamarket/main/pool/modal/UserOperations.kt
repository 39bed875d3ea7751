package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData

import java.io.Serializable

/**
 * Outcome of an announcement modal session, passed to the dismiss callback.
 *
 * @property deletedItemIds IDs of items deleted during the session
 */
data class UserOperations(
    val deletedItemIds: List<Long> = emptyList(),
    val firstAnnouncement: RecommendItemVO? = null,
    val totalAnnouncements: List<FishPoolTabFeedsItemData> = emptyList(),
) : Navigation, Serializable
