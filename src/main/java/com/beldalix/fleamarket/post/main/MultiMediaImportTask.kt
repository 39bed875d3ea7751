/*
 * Turns the item's existing images into MediaInfo entries, marks each one origin-pass needed, and
 * passes them as one batch to the pick model's collectImageResults.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import android.net.Uri
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.sample.markOriginPassNeeded
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.CoroutineScope

class MultiMediaImportTask(
    private val multiMediaModel: MediaPickModel,
    private val ctx: Context,
    private val dstImages: List<ItemImage>,
    private val now: Long,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val mediaList = dstImages.mapIndexed { i, it ->
            MediaInfo().apply {
                // Ids count up from now by index, so with now = 1000 three images get 1000, 1001
                // and 1002.
                id = now + i
                // A missing height or width becomes 0.
                height = it.heightSize ?: 0
                width = it.widthSize ?: 0
                uri = Uri.parse(it.absolutePictUrl)
                markOriginPassNeeded()
            }
        }
        multiMediaModel.collectImageResults(mediaList)
    }
}
