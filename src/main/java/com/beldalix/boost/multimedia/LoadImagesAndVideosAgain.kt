/*
 * Queries images, then videos, each capped at limit, and passes each list to its own callback; a
 * failure in either query or callback is logged, not thrown.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.util.Log
import com.beldalix.core.util.AppLogger

/**
 * 查询本地图片和视频

 */
suspend fun loadImagesAndVideosAgain(
    onImages: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int,
    onVideos: (List<MediaInfo>) -> Unit,
) {
    try {
        onImages(EasyMediaStore.queryImages(ctx = ctx, limit = limit))
    } catch (e: Throwable) {
        AppLogger.error("EasyMediaStore.queryMedias", "queryImages exception:\n${Log.getStackTraceString(e)}")
    }
    // This is a separate try block, so a logged image failure still lets the video query run.
    try {
        onVideos(EasyMediaStore.queryVideos(ctx = ctx, limit = limit))
    } catch (e: Throwable) {
        AppLogger.error("EasyMediaStore.queryMedias", "queryVideos exception:\n${Log.getStackTraceString(e)}")
    }
}
