package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * desc   : 捞小鱼 Tab 内容流响应（含加载完毕标识）
 */
data class FishPoolTabFeedsResponse(
    var items: List<FishPoolTabFeedsItemData> = emptyList(),
    var next: Boolean = false,
    var serverTime: String = "",
    var total: Int = 0
) : Navigation, Serializable
