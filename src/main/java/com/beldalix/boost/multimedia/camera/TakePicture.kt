/*
 * Takes one photo through the system camera app and turns it into a media record. After the CAMERA
 * permission is granted, a new file is exposed through a FileProvider URI and the capture intent
 * writes the photo there. The result is then awaited and the photo's width and height are measured
 * from that URI. If the camera returned RESULT_OK, a MediaInfo is built, added to
 * EasyMedia.cachedMedia and wrapped in CapturedResult. Otherwise an EmptyCaptureResult is
 * returned.
 */
package com.beldalix.boost.multimedia.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.MediaInfoFactory
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.boost.multimedia.genFileBlock
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.ActivityResult2
import com.beldalix.core.util.startActivityForResult
import com.beldalix.core.util.requestPermissions
import kotlinx.coroutines.coroutineScope
import java.io.File
import java.io.IOException

object EasyCamera {

    // Requires a FileProvider registered under "<packageName>.fileprovider".
    suspend fun takePicture(act: AppCompatActivity): CaptureResult = coroutineScope {
        // The lambda's return value comes back from requestPermissions and is cast to
        // CaptureResult at the end, so every branch returns one explicitly.
        act.requestPermissions(
            arrayOf(Manifest.permission.CAMERA)
        ) {
            // A null permission outcome counts as not granted and leads to an empty result.
            if (this?.success == true) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera app writes into this file through the URI below, so the file's
                // length, path and name read later describe the photo.
                val file = ScaffoldFileManager.genFileBlock(act, "IGF_Capture_", ".jpg")

                val authority = "${act.packageName}.fileprovider"
                val uri = FileProvider.getUriForFile(act, authority, file)

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

                // A null result is treated the same as a cancelled capture by the check further
                // down.
                val result = act.startActivityForResult(intent) as ActivityResult2?

                // Measure
                val (width, height) = runCatching {
                    // Any exception while measuring turns both dimensions into 0.
                    val opt = BitmapFactory.Options()
                    // Only the bounds are decoded, which fills outWidth and outHeight without
                    // allocating pixels.
                    opt.inJustDecodeBounds = true
                    // A second stream is opened for EXIF because this one is used up by decoding.
                    act.contentResolver.openInputStream(uri)?.use { stream ->
                        BitmapFactory.decodeStream(stream, null, opt)
                    }
                    // Swap the decoded dimensions when the EXIF orientation is rotated by 90 or 270 degrees.
                    val orientation =
                        act.contentResolver.openInputStream(uri)
                            ?.use { ef ->
                                ExifInterface(ef).getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL
                                )
                            }
                            ?: ExifInterface.ORIENTATION_NORMAL
                    // For example, a 4000x3000 decode tagged ROTATE_90 is reported as width 3000
                    // and height 4000.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        opt.outHeight to opt.outWidth
                    } else {
                        opt.outWidth to opt.outHeight
                    }
                }.getOrElse { 0 to 0 }
                AppLogger.d("takePicture", false) { "uri:$uri width:$width height:$height" }

                // Measuring and logging run before this check, so they also happen when the
                // capture was cancelled.
                if (result?.resultCode != Activity.RESULT_OK) {
                    return@requestPermissions EmptyCaptureResult()
                } else {
                    // Both timestamps are the current time, and the MIME type is always
                    // "image/jpg".
                    val media = MediaInfoFactory.createMediaInfo(
                        System.currentTimeMillis(),
                        uri,
                        MediaType.IMAGE,
                        null,
                        file.length(),
                        file.absolutePath,
                        file.name,
                        null,
                        width,
                        height,
                        "image/jpg",
                        null,
                        null,
                        System.currentTimeMillis()
                    )
                    // The record goes into the shared cache before it is returned, so readers of
                    // cachedMedia see the new photo.
                    EasyMedia.cachedMedia.add(media)
                    return@requestPermissions CapturedResult(media)
                }
            } else {
                return@requestPermissions EmptyCaptureResult()
            }
        } as CaptureResult
    }
}
