/*
 * One pool feed entry, also used as an announcement in FishPoolHeadAnnouncementVO.items, wrapping
 * a RecommendItemVO with its type code and pin flags.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO

import java.io.Serializable

/**
 * Only dataType and data must be passed; pin and hasMoreButton default to false, and
 * pinOperatorNick to null.
 */
data class FishPoolTabFeedsItemData(
    val dataType: Int,

    val data: RecommendItemVO,
    val pin: Boolean = false,
    val hasMoreButton: Boolean = false,
    val pinOperatorNick: String? = null

): Navigation, Serializable
