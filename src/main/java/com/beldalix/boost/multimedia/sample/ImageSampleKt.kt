/*
 * Fills in and exports image sample data. readMetaInfo completes path, MIME type, dimensions,
 * name, size and an MD5, running each step only while its field is still empty. Content comes from
 * the local file when it is an app temp file with content, otherwise from the content uri.
 * saveBitmap and dumpImage encode the holder's bitmap as full-quality JPEG, either to the sample's
 * file or to a new Pictures/BeldaLix/ MediaStore entry. A props flag marks and reports whether an
 * origin pass is needed.
 */
@file:JvmName("ImageSampleKt")

package com.beldalix.boost.multimedia.sample

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import com.google.common.io.ByteStreams
import com.google.common.io.CountingOutputStream
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.FileUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.security.DigestOutputStream
import java.security.MessageDigest

suspend fun readMetaInfo(context: Context, sample: ImageSample): Unit = with(sample) {
    AppLogger.log("imageProcess", false) { "Read image meta info of $id." }
    val resolver = context.contentResolver
    path = file.absolutePath
    mimeType = mimeType ?: resolver.getType(uri)
    // Dimensions are reread when either one is null or not positive.
    val noDim = width.let { it == null || it <= 0 } || height.let { it == null || it <= 0 }
    if (noDim) {
        // A bitmap already in the holder supplies the size without reading the source; only a
        // result other than true falls through to EXIF.
        val bitmapExist = bitmapHolder.useIfExist {
            width = it.width
            height = it.height
            true
        }
        if (bitmapExist != true) resolver.openInputStream(uri)?.use {
            // Missing EXIF tags yield 0, which leaves the dimensions counted as absent on the next
            // call.
            ExifInterface(it).let { exif ->
                width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
            }
        }
    }
    if (name.let { it == null || it.length <= 0 }) {
        AppLogger.log("imageProcess", false) { "Read image name info of $id." }
        // The uri path is wrapped in try so its errors are logged, while the local temp file path
        // lets exceptions propagate.
        if (ScaffoldFileManager.isAppTempFile(context, file) && file.exists() && file.length() > 0) {
            // The first element of the returned pair becomes name and the second becomes size.
            FileUtils.sha256OfFile(file).also {
                name = it.first
                size = it.second
            }
        } else try {
            resolver.openInputStream(uri)?.use {
                FileUtils.sha256OfStream(it).also { p ->
                    name = p.first
                    size = p.second
                }
            }
        } catch (e: Throwable) {
            AppLogger.exception("imageProcess", e)
        }
    }
    // This block writes size again from its own byte count, so when both blocks run, the final
    // size comes from here.
    if (md5.let { it == null || it.length <= 0 }) {
        AppLogger.log("imageProcess", false) { "Read image md5 info of $id." }
        if (ScaffoldFileManager.isAppTempFile(context, file) && file.exists() && file.length() > 0) {
            FileInputStream(file).use { inputStream ->
                val digest = MessageDigest.getInstance("MD5")
                // The counting stream under the digest stream tallies every copied byte, while the
                // null stream discards the bytes.
                val cos = CountingOutputStream(ByteStreams.nullOutputStream())
                val dos = DigestOutputStream(cos, digest)
                inputStream.copyTo(dos)
                // Base64.DEFAULT ends its output with a line break, which trim removes.
                md5 = String(Base64.encode(digest.digest(), Base64.DEFAULT)).trim()
                size = cos.count
            }
        } else try {
            resolver.openInputStream(uri)?.use { inputStream ->
                val digest = MessageDigest.getInstance("MD5")
                val cos = CountingOutputStream(ByteStreams.nullOutputStream())
                val dos = DigestOutputStream(cos, digest)
                inputStream.copyTo(dos)
                md5 = String(Base64.encode(digest.digest(), Base64.DEFAULT)).trim()
                size = cos.count
            }
        } catch (e: Throwable) {
            AppLogger.exception("imageProcess", e)
        }
    }
}

/**
 * FileOutputStream throws FileNotFoundException when the sample file cannot be opened for writing.
 */
@Throws(FileNotFoundException::class)
suspend fun saveBitmap(context: Context, sample: ImageSample) {
    // Encodes the holder's bitmap as JPEG at quality 100, overwriting the sample file.
    sample.bitmapHolder.use(context) { bmp ->
        FileOutputStream(sample.file).use { out -> bmp.compress(Bitmap.CompressFormat.JPEG, 100, out) }
    }
}

/**
 * Adds a JPEG entry under Pictures/BeldaLix/, named after the local file plus suffix, and writes
 * the encoded bitmap into it.
 */
suspend fun ImageSample.dumpImage(context: Context, suffix: String) {
    val resolver = context.contentResolver
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name + suffix)
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/BeldaLix/")
    val newUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    // null when the entry or its output stream could not be created
    val done = newUri?.let {
        try {
            resolver.openOutputStream(it)?.use { stream ->
                bitmapHolder.use(context) { bmp -> bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream) }
                stream.flush()
            }
        } catch (e: Throwable) {
            AppLogger.exception("DumpImage", e)
            // Returning Unit keeps done non-null, so only the exception is logged and not the
            // failure message.
            Unit
        }
    }
    if (done == null) AppLogger.error("DumpImage", "Failed to create new file.")
}

/**
 * True only when the stored value equals true; an absent key or any other value gives false.
 */
fun ImageSample.isOriginPassNeeded(): Boolean =
    this.props["_origin_pass_need_"] == true

/**
 * Sets the same key that isOriginPassNeeded checks.
 */
fun MediaInfo.markOriginPassNeeded() {
    props["_origin_pass_need_"] = true
}
