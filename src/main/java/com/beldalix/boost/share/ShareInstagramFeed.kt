/*
 * Saves the bitmap under external storage with a name like tmp_<millis>.jpg through
 * EasyMediaStore, then sends the resulting uri with ACTION_SEND to a fixed share activity class in
 * the com.instagram.android package. The callbacks report only the hand-off: onJumpSuccess follows
 * a launch that did not throw, and onJumpFailure receives either the launch exception or a new
 * exception when saving returned no uri.
 */
package com.beldalix.boost.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import com.beldalix.boost.multimedia.EasyMediaStore
import com.beldalix.core.util.AppLogger

/**
 *  通过 Intent action = ACTION_SEND 发送图片到 Instagram 的 Feed 功能
 */
internal suspend fun shareImageToInstagramFeed(
    context: Context,
    image: Bitmap,
    onJumpSuccess: () -> Unit,
    onJumpFailure: (Throwable) -> Unit
) {
    val tempFilename = "tmp_${System.currentTimeMillis()}.jpg"

    val imagePath = "${Environment.getExternalStorageDirectory()}/$tempFilename"

    val uri = EasyMediaStore.saveImage(context, image, imagePath)

    if (uri != null) {

        // 使用 Intent.ACTION_SEND
        val shareIntent = Intent(Intent.ACTION_SEND).apply {

            type = "image/*"

            putExtra(Intent.EXTRA_STREAM, uri)

            setClassName(
                "com.instagram.android",
                "com.instagram.share.handleractivity.ShareHandlerActivity"
            )
        }

        try {
            context.startActivity(shareIntent)
            onJumpSuccess()
        } catch (e: Exception) {
            AppLogger.log("Share", false, InstagramStartFailureLog(e))
            onJumpFailure(e)
        }
    } else {
        val e = Exception("Save image failed")
        AppLogger.log("Share", false, InstagramSaveFailureLog(e))
        onJumpFailure(e)
    }

}
