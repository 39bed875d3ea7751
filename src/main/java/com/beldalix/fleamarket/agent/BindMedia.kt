/*
 * Resolves each id to media, skips ids with no match, caches the rest by id string, then sinks
 * them.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import com.beldalix.boost.multimedia.EasyMedia

internal suspend fun AgentWebViewModel.bindMedia(ctx: Context, ids: List<String>) {
    val medias = ids.mapNotNull { EasyMedia.findMedia(ctx, it) }
    medias.forEach { mediaCache[it.id.toString()] = it }
    sink(medias, stopDrop = false)
}
