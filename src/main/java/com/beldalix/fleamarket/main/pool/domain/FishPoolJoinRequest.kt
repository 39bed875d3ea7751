package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 @param：
 poolId 表示咸鱼池 ID
 text 为用户输入的文本
 imageList 为用户提交的图片信息列表
 */
data class FishPoolJoinRequest(
    val poolId: Long,
    val text: String? = null,
    val imageList: List<FishPoolJoinImageInfo>? = null
) : Navigation, Serializable
