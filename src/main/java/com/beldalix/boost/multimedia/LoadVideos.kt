/*
 * Queries videos up to limit and hands the list to onVideos; query errors reach the caller.
 */
package com.beldalix.boost.multimedia

import android.content.Context

suspend fun loadVideos(
    onVideos: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int
) {
    onVideos(EasyMediaStore.queryVideos(ctx = ctx, limit = limit))
}
