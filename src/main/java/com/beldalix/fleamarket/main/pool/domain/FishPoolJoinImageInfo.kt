package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 *
 * width  图片宽
 * height 图片高
 * url 图片 URL
 */
data class FishPoolJoinImageInfo(
    val width: Int,
    val height: Int,
    val url: String
) : Navigation, Serializable
