package com.beldalix.boost.multimedia.sample

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.beldalix.core.util.AppLogger
import java.util.concurrent.atomic.AtomicInteger

class BitmapHolder(
    val image: ImageSample,
) {
    var bitmap: Bitmap? = null

    // Number of callers currently using the bitmap; it is only recycled while this is zero.
    private val useCount = AtomicInteger(0)

    fun recycle(check: (Bitmap) -> Boolean = { true }) {
        // compareAndSet(0, -1) only succeeds while the count is zero and marks the bitmap as being
        // recycled, so the bitmap is skipped while any use is in progress and no use starts meanwhile.
        if (useCount.compareAndSet(0, -1)) {
            try {
                bitmap?.let {
                    if (check(it)) {
                        AppLogger.log("BitmapHolder.recycle", false) { "bitmap recycled" }
                        bitmap?.recycle()
                        bitmap = null
                    }
                }
            } finally {
                useCount.set(0)
            }
        }
    }

    /** Runs [function] with the use count held; null while the bitmap is being or has been recycled. */
    private suspend fun <T> useHeld(bitmap: Bitmap, function: suspend (Bitmap) -> T): T? {
        while (true) {
            val count = useCount.get()
            if (count < 0) return null
            if (useCount.compareAndSet(count, count + 1)) break
        }
        try {
            if (bitmap.isRecycled) return null
            return function(bitmap)
        } finally {
            useCount.decrementAndGet()
        }
    }

    suspend fun <T> use(context: Context, function: suspend (Bitmap) -> T): T? {
        val bitmap = this.bitmap ?: run {
            // A non-empty file is decoded from its path; otherwise the image is read through the
            // content resolver from its URI.
            val decoded: Bitmap? = if (image.file.length() > 0) {
                BitmapFactory.decodeFile(image.file.absolutePath)
            } else {
                context.contentResolver.openInputStream(image.uri).use { input ->
                    BitmapFactory.decodeStream(input)
                }
            }
            // Caches the decoded bitmap so later calls reuse it.
            decoded?.also { this.bitmap = it } ?: return null
        }

        if (bitmap.isRecycled) return null

        return useHeld(bitmap, function)
    }

    suspend fun <T> useIfExist(function: suspend (Bitmap) -> T): T? {
        // Never decodes; returns null when nothing is cached.
        val bitmap = this.bitmap ?: return null
        if (bitmap.isRecycled) return null

        return useHeld(bitmap, function)
    }
}
