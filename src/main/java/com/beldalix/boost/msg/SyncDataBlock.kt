/*
 * Suspending entry point that delegates straight to GlobalMsgModel.syncData with the given
 * context.
 */
package com.beldalix.boost.msg

import android.content.Context

internal suspend fun syncDataBlock(ctx: Context) {
    GlobalMsgModel.syncData(ctx)
}
