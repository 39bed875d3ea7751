/*
 * Lists the page kinds a home feed can be shown as.
 */
package com.beldalix.fleamarket.main.home

enum class FeedsPageType {
    // 单信息流
    Signal,

    // 多信息流
    Multi,

    Web,
}
