/*
 * Sets up a Coil image request for feed cards with placeholder and error images, and rounds the
 * corners by 12 dp converted to pixels with the adapter's context.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.EasyLayout
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

internal class CardImageLoader(private val adapter: DiscoveryFeedsAdapter) : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(2131231197)
        builder.error(2131231196)
        builder.transformations(RoundedCornersTransformation(EasyLayout.dpToPx(adapter.context, 12f)))
    }
}
