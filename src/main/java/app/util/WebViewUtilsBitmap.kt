/*
 * Picks a Bitmap compression format from a URL's extension and encodes a bitmap with it into
 * bytes; compressBitmap asks getCompressFormat, so the URL alone decides between PNG, JPEG and
 * WebP.
 */
package app.util

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream
import java.util.Locale

fun String.getCompressFormat(): Bitmap.CompressFormat {
    // 根据url后缀确定格式
    val url = lowercase(Locale.ROOT).split("?")
    // The query is cut off first, so "IMG.JPG?x=1" becomes "img.jpg" and yields JPEG; anything
    // unmatched falls back to PNG.
    val realUrl = url[0]
    return if (realUrl.endsWith(".png")) {
        Bitmap.CompressFormat.PNG

    } else if (realUrl.endsWith(".jpg") || realUrl.endsWith(".jpeg")) {
        Bitmap.CompressFormat.JPEG

    } else if (realUrl.endsWith(".webp")) {
        // WEBP_LOSSLESS exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 无损webp
            Bitmap.CompressFormat.WEBP_LOSSLESS

        } else {
            Bitmap.CompressFormat.WEBP
        }

    } else {
        Bitmap.CompressFormat.PNG
    }
}

fun compressBitmap(url: String, bitmap: Bitmap): ByteArray {
    return ByteArrayOutputStream().use { baos ->
        bitmap.compress(url.getCompressFormat(), 100, baos)
        baos.toByteArray()
    }
}
