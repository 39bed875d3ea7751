/*
 * Builds one MediaInfo per ItemImage and hands the whole list to the media pick model through
 * collectImageResults.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import android.net.Uri
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.sample.markOriginPassNeeded
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.CoroutineScope

internal class ImageConvertAction(
    private val multiMediaModel: MediaPickModel,
    private val ctx: Context,
    private val dstImages: List<ItemImage>,
    private val now: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val mediaList = ArrayList<MediaInfo>()
        dstImages.withIndex().forEach { (index, image) ->
            MediaInfo().apply {
                // The id is the index offset by now. For example, now = 1000 with three images
                // gives ids 1000, 1001 and 1002.
                this.id = index + now
                // Missing heights and widths fall back to 0.
                this.height = image.heightSize ?: 0
                this.width = image.widthSize ?: 0
                this.uri = Uri.parse(image.absolutePictUrl)
                // Every converted image is marked for an origin pass, which SelectedCountProvider
                // later counts.
                markOriginPassNeeded()
            }.let(mediaList::add)
        }

        multiMediaModel.collectImageResults(mediaList)
    }

}
