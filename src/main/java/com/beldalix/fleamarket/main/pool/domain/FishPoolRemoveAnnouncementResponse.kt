package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 * success true->删除公告成功; false->删除公告失败
 *
 */
data class FishPoolRemoveAnnouncementResponse(
    val success: Boolean = false
): Navigation, Serializable
