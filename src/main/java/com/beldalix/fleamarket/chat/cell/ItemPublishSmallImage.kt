/*
 * Sets up a Coil image request for a publish cell thumbnail. It adds a loading placeholder, a
 * single error drawable, and corners rounded by 8dp converted to pixels.
 */
package com.beldalix.fleamarket.chat.cell

import android.util.DisplayMetrics
import com.beldalix.fleamarket.chat.R
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

class ItemPublishSmallImage (private val holder:ItemPublishContentHolder) : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(R.drawable.im_cover_loading)
        builder.error(R.drawable.im_cover_empty)

        val context = this.holder.cellEnv.activity()
        val metrics = context.resources.displayMetrics
        // 8dp converted to pixels
        val transform = 8.0f * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        builder.transformations(RoundedCornersTransformation(transform))
    }
}
