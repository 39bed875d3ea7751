/*
 * Feed entry pairing an integer dataType with a required, non-null RecommendItemVO payload.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

data class FishPoolEventTabFeedsItemData(
    val dataType: Int,
    val data: RecommendItemVO,
) : Navigation, Serializable
