/*
 * Display states of a feeds list container, adding Preparing and Empty to the loading states.
 */
package com.beldalix.boost

// Feeds 列表容器的显示状态。
enum class FeedsShowStatus {
    Preparing,
    Normal,
    Refreshing,
    RefreshError,
    Empty,
    Loading,
    LoadError
}
