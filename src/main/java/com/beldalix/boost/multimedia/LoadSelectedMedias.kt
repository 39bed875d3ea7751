/*
 * Runs only the flagged queries, images before videos; with both flags false nothing runs, and
 * errors reach the caller.
 */
package com.beldalix.boost.multimedia

import android.content.Context

suspend fun loadSelectedMedias(
    imageNeed: Boolean,
    onImages: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int,
    videoNeed: Boolean,
    onVideos: (List<MediaInfo>) -> Unit,
) {
    if (imageNeed)
        onImages(EasyMediaStore.queryImages(ctx = ctx, limit = limit))
    if (videoNeed)
        onVideos(EasyMediaStore.queryVideos(ctx = ctx, limit = limit))
}
