/*
 * Bitmap helpers: PNG encoding to bytes, and a one-color test comparing a 20-by-20 sample grid
 * against the center pixel.
 */
package com.beldalix.boost.multimedia.image

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

internal fun Bitmap.toPngBytes(): ByteArray {
    return ByteArrayOutputStream().use { byteArrayOutputStream ->
        compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        byteArrayOutputStream.toByteArray()
    }
}

fun Bitmap.isSingleColor(): Boolean {
    val w = this.width
    val h = this.height
    if (w == 0 || h == 0) {
        return true // An empty bitmap is considered single-colored
    }
    // For 100x60, steps 5 and 3 sample x 2..97 and y 1..58; under 20 pixels wide a step is 0, so
    // only column 0 is sampled.
    val xSteps = w / 20
    val ySteps = h / 20

    val referenceColor = getPixel(w / 2, h / 2)

    for (i in 0 until 20) {
        for (j in 0 until 20) {
            val x = i * xSteps + xSteps / 2
            val y = j * ySteps + ySteps / 2
            if (x < w && y < h && getPixel(x, y) != referenceColor) {
                return false
            }
        }
    }
    return true
}
