/*
 * Downscales a decoded bitmap and then hands it to the owner's processBitmapRotation together with
 * the image's process handle. Bitmaps of ordinary proportions are shrunk to fit the screen, and
 * very long or tall ones are capped by pixel count. A new bitmap is passed on only when a size
 * actually changed, otherwise null.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import android.graphics.Bitmap
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.core.util.DebugLogger
import com.beldalix.boost.multimedia.scaffold.getProcessHandle
import kotlin.math.sqrt

class NewImageCompressor(
    private val owner: ImageCompressCmp,
    private val context: Context,
    private val image: ImageSample
) : suspend (Bitmap) -> ImageSample {
    override suspend fun invoke(scaled: Bitmap): ImageSample {
        var resized = scaled
        // The image must already have a process handle, or this throws NullPointerException.
        val handle = getProcessHandle(image)!!
        val widthPixels = context.resources.displayMetrics.widthPixels
        val heightPixels = context.resources.displayMetrics.heightPixels
        // A ratio outside 0.5 to 2.0, such as 4000x1000 giving 4.0, takes the pixel-count branch.
        val aspectRatio = resized.width.toFloat() / resized.height.toFloat()
        val targetWidth: Int
        val targetHeight: Int
        // Ordinary aspect ratios are fitted to the screen, extreme ones are capped by total pixel count
        if (aspectRatio in 0.5f..2.0f) {
            // Shrinks only when both sides exceed the screen, so a bitmap wider but not taller
            // than the screen keeps its size.
            if (resized.width > widthPixels && resized.height > heightPixels) {
                // The smaller ratio makes both sides fit, e.g. 4000x3000 on a 1080x2340 screen
                // gives min(0.27, 0.78) = 0.27, so 1080x810.
                val screenRatio = minOf(widthPixels.toFloat() / resized.width, heightPixels.toFloat() / resized.height)
                targetWidth = (resized.width * screenRatio).toInt()
                targetHeight = (resized.height * screenRatio).toInt()
            } else {
                targetWidth = resized.width
                targetHeight = resized.height
            }
        } else {
            val targetPixels = 1920 * 1080
            val currentPixels = resized.width * resized.height
            if (currentPixels > targetPixels) {
                // The square root of the area ratio is applied to each side, so the area lands at the cap, e.g.
                // 4000x1000 gives 0.72, so 2880x720.
                val scaleFactor = sqrt(targetPixels.toFloat() / currentPixels.toFloat())
                targetWidth = (resized.width * scaleFactor).toInt()
                targetHeight = (resized.height * scaleFactor).toInt()
            } else {
                targetWidth = resized.width
                targetHeight = resized.height
            }
        }

        // A filtered scaled bitmap is created only when a target side differs, otherwise the input
        // object is kept.
        resized = if (resized.width != targetWidth || resized.height != targetHeight) {
            DebugLogger.d("ACME-Media.compressImage", false) {
                "compress id:${handle.id} form ${scaled.width}x${scaled.height} to ${targetWidth}x$targetHeight"
            }
            Bitmap.createScaledBitmap(resized, targetWidth, targetHeight, true)
        } else resized

        // resized is the same object as scaled only when no scaling happened, so null marks that
        // no new bitmap exists.
        return owner.processBitmapRotation(context, handle, image, if (resized == scaled) null else resized)
    }
}
