/*
 * Paging request for one discovery tab's feed, defaulting to page 1 of size 20.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class FishPoolDiscoveryFeedsRequest @JvmOverloads constructor(
    val poolTabId: Long,
    val pageNum: Int = 1,
    val pageSize: Int = 20,
) : Navigation, Serializable
