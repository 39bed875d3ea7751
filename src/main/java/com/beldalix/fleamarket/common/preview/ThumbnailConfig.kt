/*
 * Configures the thumbnail request with placeholder and error images and a ThumbnailLoadListener
 * that is given the holder, the adapter and the origin uri.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri
import coil.request.ImageRequest

internal class ThumbnailConfig(
    private val holder: PreviewViewHolder,
    private val adapter: PreviewAdapter,
    private val originUri: Uri
) : Function1<ImageRequest.Builder, Unit> {

    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.holder_1x1)
        load.error(2131231196)
        load.listener(
            ThumbnailLoadListener(holder, adapter, originUri)
        )
    }
}
