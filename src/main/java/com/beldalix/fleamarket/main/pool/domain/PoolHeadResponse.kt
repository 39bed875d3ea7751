/*
 * Carries one pool's header data: its info, the owner's id, nick and logo, member count, ownership
 * flag and tabs, plus optional extras that stay null when absent.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 * Only the nullable fields have defaults, so callers must always pass every other field.
 */
data class PoolHeadResponse @JvmOverloads constructor(
    val poolInfo: PoolInfo,
    val poolOwnerLogo: String,
    val poolOwnerId: Long,
    val poolOwnerNick: String,
    val poolMemberCount: Long,
    val poolOwned: Boolean,
    val announcements: FishPoolHeadAnnouncementVO? = null,
    val events: FishPoolEventVO? = null,
    val poolSetup: PoolHeadAdminSetupVO? = null,
    val joinedStatus: Int? = null,
    val sessionId: Long? = null,
    val poolTabList: List<PoolTab>,
    val userPermissionList: List<String>? = null,
) : Navigation, Serializable
