/*
 * Outcome of a request: success, served from cache, failure, or system error.
 */
package com.beldalix.core.ibasics

enum class MtopResult {
    Success,
    HitCache, // 命中缓存
    Fail,
    SystemError
}
