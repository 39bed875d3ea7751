package com.beldalix.core.ibasics

/**
 * Mtop 命中类型
 */
enum class MtopRspSrc {
    /**
     * 命中未过期缓存
     */
    FRESH_CACHE,

    /**
     * 命中已过期缓存
     */
    EXPIRED_CACHE,

    /**
     * 由网络请求返回
     */
    NETWORK_REQUEST
}
