package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * desc   : 捞小鱼 Tab 内容流请求
 *
 * [poolId]：必填。所属鱼塘 ID。
 * [poolTabId]：Tab ID，必填。
 * [sessionId]：同一 Tab 内游标会话标识，必填。
 * [tabCode]：可选。
 */
data class FishPoolTabFeedsRequest @JvmOverloads constructor(
    val poolId: Long,
    val poolTabId: Long,
    val sessionId: String,
    val pageNumber: Int = 1,
    val pageSize: Int = 20,
    val tabCode: String? = null,
    val gps: String? = null,
    val divisionId: Long? = null,
    val placeId: String? = null
) : Navigation, Serializable
