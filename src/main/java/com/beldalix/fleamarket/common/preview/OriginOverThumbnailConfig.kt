/*
 * Configures the Coil request for the origin image, putting the thumbnail's drawable in the
 * placeholder, error and fallback slots, and attaches a PreviewUriListener for the result.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri
import coil.request.ImageRequest
import coil.request.SuccessResult

/** Keeps the loaded thumbnail on screen while the origin image loads. */
internal class OriginOverThumbnailConfig(
    private val result: SuccessResult,
    private val holder: PreviewViewHolder,
    private val adapter: PreviewAdapter,
    private val originUri: Uri
) :
    Function1<ImageRequest.Builder, Unit> {
    override fun invoke(load: ImageRequest.Builder) {
        // With the same drawable in all three slots, a failed load or null data leaves the
        // thumbnail shown instead of a blank image.
        load.placeholder(result.drawable)
        load.error(result.drawable)
        load.fallback(result.drawable)

        load.listener(
            PreviewUriListener(holder, holder, adapter, originUri, holder, originUri)
        )
    }
}
