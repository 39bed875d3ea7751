package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * desc   : 鱼塘公告列表响应（含加载完毕标识）
 */
data class PoolAnnouncementListResponse @JvmOverloads constructor(
    var items: List<FishPoolTabFeedsItemData> = emptyList(),
    var next: Boolean = false,
    var serverTime: String = "",
    var total: Long = 0
) : Navigation, Serializable
