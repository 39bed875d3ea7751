/*
 * Exports a FileSample to shared storage. dumpFile first makes sure the sample's local file has
 * content, copying it from the sample uri when the file is missing or empty. It then inserts a new
 * MediaStore Files entry under Documents/BeldaLix/ and streams the local file into it. Stream
 * failures after the insert are logged, not thrown.
 */
@file:JvmName("FileSampleKt")

package com.beldalix.boost.multimedia.sample

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.beldalix.core.util.AppLogger
import java.io.FileInputStream
import java.io.FileOutputStream

suspend fun dumpFile(context: Context, sample: FileSample): Unit = with(sample) {
    val file = file
    val resolver = context.contentResolver
    // An existing non-empty file is reused as is; a zero-length file counts as absent and is
    // refilled from the uri.
    if (!(file.exists() && file.length() > 0)) {
        // 复制文件到输出路径
        runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        // When openInputStream returns null the copy is skipped, leaving the file missing or empty
        // for the upload below.
        resolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { output -> input.copyTo(output) } }
    }
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
    mimeType?.let { values.put(MediaStore.Images.Media.MIME_TYPE, it) }
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/BeldaLix/")
    // The images collection rejects the Documents directory, the files collection accepts it
    val newUri = resolver.insert(MediaStore.Files.getContentUri("external"), values)
    if (newUri != null) {
        try {
            // openOutputStream is asserted non-null; a null stream, like an unreadable local file,
            // ends in the catch below.
            FileInputStream(file).use { inputStream ->
                resolver.openOutputStream(newUri)!!.use { outputStream ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, which ends the loop; only the len bytes
                    // actually read from each 1024-byte chunk are written.
                    while ((inputStream.read(buffer).also { len = it }) > 0) outputStream.write(buffer, 0, len)
                    outputStream.flush()
                }
            }
        } catch (e: Throwable) {
            AppLogger.exception("DumpFile", e)
        }
    } else {
        AppLogger.error("DumpFile", "Failed to create new file.")
    }
}
