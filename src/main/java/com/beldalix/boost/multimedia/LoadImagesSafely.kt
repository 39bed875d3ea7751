/*
 * Queries images up to limit and passes them to onImages; any Throwable from the query or callback
 * is logged, so onImages is skipped when the query fails.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.util.Log
import com.beldalix.core.util.AppLogger

suspend fun loadImagesSafely(
    onImages: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int,
) {
    try {
        onImages(EasyMediaStore.queryImages(ctx = ctx, limit = limit))
    } catch (e: Throwable) {
        AppLogger.error("EasyMediaStore.queryMedias", "queryImages exception:\n${Log.getStackTraceString(e)}")
    }
}
