package com.beldalix.core.util

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Quantizes [bitmap] to at most 16 colors and returns the color of the most populous swatch,
 * or [defaultColor] when there is none.
 */
suspend fun getDominantColorFromBitmap(bitmap: Bitmap?, defaultColor: Int): Int = withContext(Dispatchers.IO) {
    // A null or recycled bitmap throws; defaultColor is used only when no swatch results.
    require(bitmap != null && !bitmap.isRecycled) { "Bitmap is not valid" }
    // Bitmaps with more pixels than 112 x 112 are scaled down to about that area; only the scaled
    // copy is recycled, the passed bitmap belongs to the caller.
    Palette.from(bitmap).maximumColorCount(16).resizeBitmapArea(112 * 112).generate()
        .getDominantColor(defaultColor)
}
