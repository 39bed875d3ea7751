/*
 * Renders a product share card for Instagram once Coil delivers the item's picture, then passes
 * the card to the Instagram feed share. In onSuccess the loaded drawable fills the picture slot of
 * an inflated share layout, next to the item's description, its price and a QR code of the share
 * link. The layout is then measured, laid out and drawn into a bitmap. Success and failure,
 * whether from image loading or from the feed share, go to the two optional callbacks, each tagged
 * with the socialMedia given at construction.
 */
package com.beldalix.fleamarket.common.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import coil.target.Target
import com.beldalix.boost.share.MetaShareService
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.QRView
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.data.ShareContent.Item

internal class InstagramImageTarget(
    private val onError: ((SocialMedia, Throwable) -> Unit)?,
    private val socialMedia: SocialMedia,
    private val context: Context,
    private val item: Item,
    private val link: String,
    private val onSuccess: ((Any?) -> Unit)?,
): Target {
    override fun onSuccess(result: Drawable) {
        val view = View.inflate(context, R.layout.igf_layout_share_image, null)
        view.findViewById<IGFText>(R.id.igf_layout_share_image_goods_name).text = item.description
        view.findViewById<QRView>(R.id.igf_layout_share_image_qrView).setContent(link)
        view.findViewById<IGFText>(R.id.igf_layout_share_image_goods_price).text = item.displayCurrentPrice
        view.findViewById<IGFImage>(R.id.igf_layout_share_image_pic_iv).setImageDrawable(result)
        // UNSPECIFIED specs let the layout take its natural size. Laying it out at the origin then
        // makes width and height equal that measured size, which the bitmap below uses. A zero
        // measured size would make createBitmap throw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val shareBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shareBitmap)
        view.draw(canvas)
        // onSuccess receives the socialMedia value as its argument, not the rendered bitmap.
        val instagramFeedSuccess: () -> Unit = { onSuccess?.invoke(socialMedia) }
        val instagramFeedError: (Throwable) -> Unit = { e -> onError?.invoke(socialMedia, e) }
        MetaShareService.shareImageToInstagramFeed(
            context,
            shareBitmap,
            instagramFeedSuccess,
            instagramFeedError
        )
    }

    /**
     * A failed load never reaches the feed share, and the error callback gets a new
     * IllegalArgumentException rather than the original cause.
     */
    override fun onError(drawable: Drawable?) {
        AppLogger.d("ShareManager", false) { "shareImageToInstagram onError: $drawable" }
        onError?.invoke(socialMedia, IllegalArgumentException("request image failed"))
    }

    override fun onStart(drawable: Drawable?) {
        AppLogger.d("ShareManager", false) { "shareImageToInstagram onStart: $drawable" }
    }
}
