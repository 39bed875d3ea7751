/*
 * Passes the photo list held in the shared assignPhotos reference, such as the one
 * CapturePhotoAction sets, to the media pick model.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.MediaPickModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ImageUploadAction(
    private val multiMediaModel: MediaPickModel,
    private val ctx: Context,
    private val assignPhotos: Ref.ObjectRef<List<MediaInfo>>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The !! throws if element is still null, so the list must be assigned before this runs.
        multiMediaModel.collectImageResults(
            assignPhotos.element!!
        )
    }

}
