/*
 * Wraps a Context so the default notification-list fetch can be passed around as a no-argument
 * suspend function.
 */
package com.beldalix.boost.msg

import android.content.Context

/**
 * 以默认参数拉取通知列表。
 */
internal class FetchNotificationListTask(private val ctx: Context) : suspend () -> Unit {
    override suspend operator fun invoke() {
        GlobalMsgModel.fetchNotificationListWithDefaults(ctx)
    }
}
