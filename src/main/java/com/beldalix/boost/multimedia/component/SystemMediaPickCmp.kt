/*
 * Runs a suspend callback behind read permissions chosen by Android version and by which media
 * kinds are requested, and can turn system-picker results into file samples.
 */
package com.beldalix.boost.multimedia.component

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.boost.multimedia.selector.SystemMediaPicker
import com.beldalix.core.util.ifAllPermissionsGranted
import com.beldalix.core.util.stringMd5

class SystemMediaPickCmp {

    /**
     * 从系统相册任选多个图片或视频
     */
    suspend fun doPick(
        context: Context,
        imageNeed: Boolean,
        videoNeed: Boolean,
        block: suspend () -> Unit,
    ) {
        // Read External Storage (低版本使用)
        val ifLowSdkRequest =
            ifAllPermissionsGranted(context, arrayOf(READ_EXTERNAL_STORAGE)) {
                block()
                // The lambda ends in true, which the check below compares against.
                true
            }
        // Only a result equal to true returns here; null or false falls through to the
        // media-specific permissions.
        if (ifLowSdkRequest == true) {
            return
        }
        // Below Android 13, nothing more is tried, so block can run only through the legacy check
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // When neither images nor videos are needed, no branch matches and block does not run.
            if (imageNeed && videoNeed) {
                ifAllPermissionsGranted(
                    context,
                    arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
                ) {
                    block()
                }
            } else if (imageNeed && !videoNeed) {
                ifAllPermissionsGranted(context, arrayOf(READ_MEDIA_IMAGES)) {
                    block()
                }
            } else if (!imageNeed && videoNeed) {
                ifAllPermissionsGranted(context, arrayOf(READ_MEDIA_VIDEO)) {
                    block()
                }
            }
        }
    }

    /**
     * Maps each picked item to a sample keyed by the MD5 of its string form, and yields null when
     * the picker returns null.
     */
    private suspend fun pickSamples(
        act: AppCompatActivity,
        imageNeed: Boolean,
        videoNeed: Boolean,
        multiAllow: Boolean
    ): List<FileSample>? {
        return SystemMediaPicker.pickMedia(act, imageNeed, videoNeed, multiAllow)?.map {
            ScaffoldFileManager.instance.generateSample(act, it, stringMd5(it.toString()))
        }
    }


    fun reset() {
    }
}
