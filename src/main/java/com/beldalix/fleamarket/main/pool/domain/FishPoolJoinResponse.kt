package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 sessionId: 表示咸鱼主产生的会话 ID
 */
data class FishPoolJoinResponse(
    val sessionId: Long
) : Navigation, Serializable
