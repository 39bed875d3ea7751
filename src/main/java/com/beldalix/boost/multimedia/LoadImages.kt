/*
 * Queries images up to limit and hands the list to onImages; query errors reach the caller.
 */
package com.beldalix.boost.multimedia

import android.content.Context

suspend fun loadImages(
    onImages: (List<MediaInfo>) -> Unit,
    ctx: Context,
    limit: Int,
) {
    onImages(EasyMediaStore.queryImages(ctx = ctx, limit = limit))
}
