/*
 * Draws the view into a bitmap of its own, takes that bitmap's dominant color, then recycles it.
 */
package com.beldalix.core.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

suspend fun View.getDominantColorFromView(
    defaultColor: Int
) : Int {
    // A view with zero width or height, as before layout, makes createBitmap throw.
    val bitmapVew = Bitmap.createBitmap(
        this.width, this.height, Bitmap.Config.ARGB_8888
    )
    val canvasViewBitmap = Canvas(bitmapVew)

    this.draw(canvasViewBitmap)
    val result = getDominantColorFromBitmap(bitmapVew, defaultColor)
    bitmapVew.recycle()
    return result
}
