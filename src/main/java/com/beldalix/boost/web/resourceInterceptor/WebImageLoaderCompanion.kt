/*
 * Helpers for web images: PNG bytes of the placeholder drawable, an image test by URL extension,
 * and one shared coil ImageLoader that the first caller creates and the rest await.
 */
package com.beldalix.boost.web.resourceInterceptor

import android.content.Context
import android.graphics.BitmapFactory
import coil.ImageLoader
import com.beldalix.boost.R
import com.beldalix.boost.globalRun
import com.beldalix.boost.multimedia.image.toPngBytes
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

fun placeholderBytes(ctx: Context): ByteArray? {
    // Any exception while decoding or encoding makes the result null.
    return runCatching {
        val bitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_pic_placeholder)
        bitmap.toPngBytes().let {
            // Store the bytes only if nothing is cached yet, then hand out whatever is cached.
            while (!WebImageLoader.activeLoader.compareAndSet(null, it) && WebImageLoader.activeLoader.get() == null) {
            }
            WebImageLoader.activeLoader.get()
        }
    }.getOrNull()
}


fun isImageUrl(url: String): Boolean {
    // Case and query string are ignored: "IMG.JPEG?w=200" becomes "img.jpeg" and matches.
    val clean = url.lowercase().split("?")[0]
    return when {
        clean.endsWith(".png") -> true
        clean.endsWith(".jpg") -> true
        clean.endsWith(".jpeg") -> true
        clean.endsWith(".webp") -> true
        else -> {
            false
        }
    }
}

suspend fun genLoader(context: Context): ImageLoader? {
    if (WebImageLoader.initialized.get() && WebImageLoader.dispatcher.isCompleted) {
        return WebImageLoader.dispatcher.await()
    }
    var count = 0
    // Only the caller that flips initialized from false creates the ImageLoader; every caller then
    // waits below.
    if (WebImageLoader.initialized.compareAndSet(false, true)) {
        context.globalRun {
            WebImageLoader.dispatcher.complete(ImageLoader(context))
        }
    }
    // Each round waits up to 250 ms, then pauses 250 ms; from the eleventh round on an error is
    // logged each round, yet polling continues.
    do {
        if (++count > 10) DebugLogger.error(
            "WebImageLoader",
            "genLoaderFailed"
        )
        withTimeoutOrNull(250) {
            WebImageLoader.dispatcher.await()
        }?.let { return it }
        delay(250)
    } while (true)
}
