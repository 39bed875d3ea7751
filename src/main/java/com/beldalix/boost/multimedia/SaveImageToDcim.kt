/*
 * Writes a bitmap as a full-quality JPEG named fileName into the public DCIM directory, asks the
 * media scanner to index it, and returns the file Uri. It returns null when the report is missing
 * or unsuccessful, and also when any step throws.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.ReportResult2
import java.io.File
import java.io.FileOutputStream

suspend fun saveImageToDcim(
    report: ReportResult2?,
    ctx: Context,
    bitmap: Bitmap,
    fileName: String
): Uri? {
    var savedFileUri: Uri? = null
    // A null or failed report returns null before any file is created.
    if (report == null || !report.success)
        return savedFileUri
    // DCIM 目录
    val dcimDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    // File 对象
    val file = File(dcimDir, fileName)
    try {
        // An existing file with this name is overwritten, and use closes the stream even if
        // compression throws.
        FileOutputStream(file).use { out ->
            // 将图片压缩到文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
        // 系统刷新图库
        MediaScannerConnection.scanFile(
            /* context = */ ctx,
            /* paths = */ arrayOf(file.absolutePath),
            /* mimeTypes = */ null,
            /* callback = */ MediaScanListener()
        )
        // This runs only after the write and the scan request succeed, so any earlier failure
        // leaves null.
        savedFileUri = Uri.fromFile(file)
    } catch (e: Throwable) {
        AppLogger.exception("saveDrawableToFile",e)
    }
    return savedFileUri
}
