/*
 * Holds event items, a next flag and a total; the defaults describe an empty list with no next.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

data class PoolStarredEventListResponse @JvmOverloads constructor(
    var eventInfoList: List<RecommendItemVO> = listOf(),
    var next: Boolean = false,
    var total: Long = 0
) : Navigation, Serializable
