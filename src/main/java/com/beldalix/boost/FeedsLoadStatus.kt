/*
 * Lists the load states of a feeds list, including two error states.
 */
package com.beldalix.boost

// Feeds 列表的加载状态。
enum class FeedsLoadStatus {
    None,       // 尚未加载
    Idle,
    Refreshing,
    RefreshError,
    Loading,
    LoadError
}
