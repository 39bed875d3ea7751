/*
 * Suspend task run inside the main post model's scope that passes a fixed list of picked images to
 * the media pick model for result collection.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.CoroutineScope

internal class ApplyQueryCollectImages(
    private val multiMediaModel: MediaPickModel,
    private val ctx: Context,
    private val images: List<MediaInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        multiMediaModel.collectImageResults(images)
    }
}
