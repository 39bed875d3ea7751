/*
 * Configures a Coil request with placeholder and error images, plus a listener that reports back
 * to the given view holder.
 */
package com.beldalix.fleamarket.common.preview

import coil.request.ImageRequest

internal class LoadUriConfig(private val holder: PreviewViewHolder) : Function1<ImageRequest.Builder, Unit> {

    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.holder_1x1)
        load.error(2131231196)

        load.listener(
            PreviewImageListener(holder, holder, holder)
        )
    }
}
