/*
 * Takes one photo with EasyCamera. A captured picture becomes the only assigned photo and opens
 * the edit scene; a cancelled capture or missing media returns to media selection.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.camera.EasyCamera
import com.beldalix.fleamarket.post.PostScene
import kotlinx.coroutines.CoroutineScope

class CameraCaptureTask(
    private val ctx: Context,
    private val model:MainPostModel,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The cast throws unless ctx is an AppCompatActivity.
        val result = EasyCamera.takePicture(ctx as AppCompatActivity)
        if (result.isCaptured && result.media != null) {
            model.assignPhotos.value = listOf(result.media!!)
            model.shownUnit.value = PostScene.Edit
        } else {
            model.shownUnit.value = PostScene.MediaSelect
        }
    }
}
