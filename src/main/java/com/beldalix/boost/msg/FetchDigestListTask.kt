/*
 * Wraps a Context so the default digest-list fetch can be passed around as a no-argument suspend
 * function.
 */
package com.beldalix.boost.msg

import android.content.Context

/**
 * 以默认参数拉取会话摘要列表。
 */
internal class FetchDigestListTask(private val ctx: Context) : suspend () -> Unit {
    override suspend operator fun invoke() {
        GlobalMsgModel.fetchDigestListWithDefaults(ctx)
    }
}
