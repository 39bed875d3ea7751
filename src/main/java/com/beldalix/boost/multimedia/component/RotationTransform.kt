/*
 * Returns the bitmap rotated by the angle its EXIF orientation code calls for.
 */
package com.beldalix.boost.multimedia.component

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

private class RotationTransform(private val orientation: Int) : suspend (Bitmap) -> Bitmap {
    override suspend fun invoke(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        // Only the three rotate codes turn the image, and any other code, flips included, gets a
        // zero rotation.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            else -> matrix.postRotate(0f)
        }
        // For 90 and 270 the result's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
