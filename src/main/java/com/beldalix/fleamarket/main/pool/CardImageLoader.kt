package com.beldalix.fleamarket.main.pool

import androidx.camera.core.impl.utils.g_2
import coil.request.h_2
import transform.ImageTransformation

internal class CardImageLoader(private val adapter: DiscoveryFeedsAdapter) : (h_2) -> Unit {
    /**
     * Applies fixed resource ids and corner transformation to every card image.
     */
    override fun invoke(builder: h_2) {
        builder.c(2131231197)
        builder.b(2131231196)
        builder.f(ImageTransformation(g_2.x(adapter.context, 12)))
    }
}
