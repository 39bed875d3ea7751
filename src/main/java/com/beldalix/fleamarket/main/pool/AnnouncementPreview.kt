/*
 * Carries a pool head with an optional item and text for its announcement preview, plus a red-dot
 * flag.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import java.io.Serializable

/** 公告预览信息 */
data class AnnouncementPreview(
    val head: PoolHeadResponse,
    val previewItemId: Long? = null,
    val previewText: String? = null,
    val redDot: Boolean = false,
) : Navigation, Serializable {
    /**
     * Needs both the text and the item id; redDot plays no part.
     */
    fun hasPreview(): Boolean = previewText != null && previewItemId != null
}
