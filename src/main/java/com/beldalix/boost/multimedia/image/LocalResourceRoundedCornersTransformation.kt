/*
 * Coil transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size, clipped
 * to a rounded rectangle with fixed 6-pixel corner radii; local country icons use it.
 */
package com.beldalix.boost.multimedia.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import coil.size.Size
import coil.transform.Transformation

class LocalResourceRoundedCornersTransformation() : Transformation {

    /**
     * The key names the fixed radius, so it must change whenever the radius in transform changes
     * or cached results would be reused.
     */
    override val cacheKey: String = "LocalResourceRoundedCornersTransformation(radius=6.0)"

    /**
     * size is ignored: a 48x32 input gives a 48x32 output.
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap {

        val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // The shader paints source pixels only inside the path; corner pixels outside it stay
        // transparent.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader

        // Draw a rounded rect on the canvas
        val rect = RectF(0f, 0f, input.width.toFloat(), input.height.toFloat())
        val path = Path().apply {
            addRoundRect(rect, 6f, 6f, Path.Direction.CW)
        }

        canvas.drawPath(path, paint)
        return output
    }
}
