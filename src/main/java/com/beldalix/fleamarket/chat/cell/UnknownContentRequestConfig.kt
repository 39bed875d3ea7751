/*
 * Configures a Coil image request for the fallback image with placeholder and error drawables and
 * rounded corners.
 */
package com.beldalix.fleamarket.chat.cell

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import coil.transform.RoundedCornersTransformation

internal class UnknownContentRequestConfig(
    private val holder: UnknownContentHolder
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        val builder = loadSmall
        builder.placeholder(R.drawable.ig_chat_image_placeholder)
        builder.error(R.drawable.ig_chat_image_error)
        val appCompatActivity = holder.cellEnv.getAct()
        val metrics = appCompatActivity.resources.displayMetrics
        val f = metrics.densityDpi.toFloat()
        // The corner radius is 8dp in pixels, so at 320 dpi it is 320/160*8 = 16 px.
        val dpToPx = f / 160 * 8f
        builder.transformations(RoundedCornersTransformation(dpToPx))
    }
}
