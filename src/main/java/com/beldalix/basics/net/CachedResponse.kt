package com.beldalix.basics.net

/**
 * 为缓存的响应封装一层
 */
class CachedResponse(
    val key: String,
    val rsp: MtopRsp,
    val timestamp: Long,
    var valid: Boolean,
)
