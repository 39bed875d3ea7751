/*
 * Sets up a Coil request for covers with rounded corners, showing the empty title background while
 * loading and on error.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.EasyLayout
import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import transform.RoundedCornersTransformation

private class RoundedCoverLoader(
    private val callback: HeadTabAdapterCallback
) : (ImageRequest.Builder) -> Unit {
    /**
     * The pixel radius is cut down to a whole number by toInt, so 31.5 becomes 31.
     */
    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.img_title_bg_none)
        load.error(R.drawable.img_title_bg_none)
        // Radius is 12dp in pixels with the callback's context.
        load.transformations(RoundedCornersTransformation(
            EasyLayout.dpToPx(callback.context, 12f).toInt()
        ))
    }
}
