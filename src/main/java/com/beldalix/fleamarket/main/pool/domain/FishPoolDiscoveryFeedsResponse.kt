/*
 * One page of discovery promotions with a total count and a next flag; defaults give an empty
 * page.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class FishPoolDiscoveryFeedsResponse(
    val next: Boolean = false,
    val promotionList: List<PoolPromotionVO> = listOf(),
    val total: Long = 0L,
) : Navigation, Serializable
