/*
 * Forces a new first load, then retries once a second, at most twenty more times, until the flag
 * is set.
 */
package com.beldalix.fleamarket.main.msg

import kotlinx.coroutines.delay

internal suspend fun MsgNotificationsWebView.refreshUntilLoaded() {
    //尝试一首页加载
    firstLoadFlag.set(false)
    loadOrRefresh()

    for (@Suppress("UNUSED_VARIABLE") it in 0..< 20) {
        if (firstLoadFlag.compareAndSet(true, true)) {
            break
        }
        delay(1000)
        loadOrRefresh()
    }
}
