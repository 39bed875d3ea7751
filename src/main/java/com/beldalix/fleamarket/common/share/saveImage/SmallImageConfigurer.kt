/*
 * Configures a Coil image request for the share image. It sets a loading placeholder, picks an
 * error drawable by item type and rounds the corners by 4 dp converted to pixels. It also attaches
 * a listener that receives the load start time, the main picture and the image-load deferred.
 */
package com.beldalix.fleamarket.common.share.saveImage

import coil.request.ImageRequest
import com.beldalix.fleamarket.common.share.data.ShareContent
import coil.transform.RoundedCornersTransformation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

internal class SmallImageConfigurer(
    private val item: ShareContent.Item,
    private val activity: SaveShareImageActivity,
    private val imageLoadStartTime: Ref.LongRef,
    private val mainPic: String,
    private val imageLoadDeferred: CompletableDeferred<Boolean>
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(request: ImageRequest.Builder) {
        with(request) {
            placeholder(R.drawable.item_fragment_image_loading_error_background)
            // Items whose type is exactly "e" get their own error drawable. Every other item,
            // including one with a null type, gets the default product thumbnail.
            if (item.itemType == "e") {
                error(R.drawable.ic_imgcreate)
            } else {
                error(R.drawable.thumb_product_default)
            }
            // 4dp converted to pixels
            val sizeInDp = activity.resources.displayMetrics.run {
                val sizeInDp = 4f
                // Density is densityDpi divided by the 160 dpi baseline. At 480 dpi it is 3, so
                // the radius becomes 12 px.
                val density = densityDpi.toFloat() / 160
                sizeInDp * density
            }
            // The single-radius constructor applies the same radius to all four corners.
            transformations(RoundedCornersTransformation(sizeInDp))
            listener(ImageLoadListener(
                imageLoadStartTime,
                mainPic,
                imageLoadStartTime,
                imageLoadDeferred,
                mainPic,
                imageLoadStartTime,
                imageLoadDeferred,
                mainPic
            ))
        }
    }
}
