/*
 * Queries videos up to limit and passes them to onVideos; any Throwable from the query or callback
 * is logged, so onVideos is skipped when the query fails.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.util.Log
import com.beldalix.core.util.AppLogger

suspend fun loadVideosSafely(
    onVideos: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int
) {
    try {
        onVideos(EasyMediaStore.queryVideos(ctx = ctx, limit = limit))
    } catch (e: Throwable) {
        AppLogger.error("EasyMediaStore.queryMedias", "queryVideos exception:\n${Log.getStackTraceString(e)}")
    }
}
