package com.beldalix.fleamarket.main.pool

import androidx.camera.core.impl.utils.g_2
import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import transform.RoundedCornersTransformation

/**
 * Keeps the callback so the context is read on every load.
 */
private class RoundedCoverLoader(
    private val callback: HeadTabAdapterCallback
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        // The same drawable goes to both c and b.
        load.placeholder(R.drawable.img_title_bg_none)
        load.error(R.drawable.img_title_bg_none)
        // Radius is g_2.x applied to 12 with the callback's context.
        load.transformations(RoundedCornersTransformation(
            g_2.x(callback.context, 12)
        ))
    }
}
