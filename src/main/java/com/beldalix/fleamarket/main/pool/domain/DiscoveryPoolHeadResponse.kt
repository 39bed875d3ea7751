package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

// 发现数据
data class DiscoveryPoolHeadResponse @JvmOverloads constructor(
    val discoverySlogan: Slogan? = null,
    val poolTabList: List<DiscoveryTab> = listOf()
) : Navigation, Serializable
