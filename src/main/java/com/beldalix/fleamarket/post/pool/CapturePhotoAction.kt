/*
 * Opens the camera through EasyCamera.takePicture. A successful capture with non-null media
 * becomes the shared assignPhotos list and switches the scene to Edit. Any other result shows
 * MediaSelect.
 */
package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.camera.EasyCamera
import com.beldalix.fleamarket.post.PostScene
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class CapturePhotoAction(
    private val act: AppCompatActivity,
    private val assignPhotos: Ref.ObjectRef<List<MediaInfo>>,
    private val poolModel: PoolPostModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = EasyCamera.takePicture(act)

        if (result.isCaptured && result.media != null) {
            // This replaces any earlier list, so assignPhotos then holds exactly one entry.
            assignPhotos.element = listOf(result.media!!)
            poolModel.shownUnit.value = PostScene.Edit
        } else {
            poolModel.shownUnit.value = PostScene.MediaSelect
        }
    }
}
