/*
 * Opens a media preview over the second element of each source pair, starting at index, with
 * negative indexes clamped to zero.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.EasyMedia

internal suspend fun previewMediasFrom(
    act: AppCompatActivity,
    sources: List<Pair<String, String>>,
    index: Int
) {
    EasyMedia.openPreview(
        activity = act,
        paths = sources.map { it.second },
        targetIndex = index.coerceAtLeast(0)
    )
}
