/*
 * Prepares GlobalMsgModel for the context first, then starts a data sync.
 */
package com.beldalix.boost.msg

import android.content.Context

internal suspend fun postSyncDataWork(ctx: Context)  {
    GlobalMsgModel.ensurePrepared(ctx)
    GlobalMsgModel.syncData(ctx)
}
