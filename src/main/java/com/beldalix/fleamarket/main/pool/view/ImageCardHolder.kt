/*
 * Sizes and fills one card of a horizontal gallery list. bind picks a width-to-height ratio from
 * the layout config's display mode and sets the card height from config.gap in dp. It derives the
 * width from that ratio, loads the image at that pixel size, and attaches a click listener
 * carrying the preview data.
 */
package com.beldalix.fleamarket.main.pool.view

import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImageCard
import com.beldalix.fleamarket.dto.ItemImage
import kotlin.math.abs

class ImageCardHolder(
    private val gallery: HorizontalImageGalleryView, private val context: Context
) : RecyclerView.ViewHolder(
    IGFImageCard(context)
) {
    /**
     * itemView is the IGFImageCard built in the constructor call, so this cast holds.
     */
    private val imageCard = itemView as IGFImageCard

    fun bind(image: ItemImage, config: GalleryLayoutParams, preview: ImagePreview) {
        val aspectRatio = when (config.displayMode) {
            HorizontalImageGalleryView.DisplayMode.SQUARE -> 1.0f
            HorizontalImageGalleryView.DisplayMode.ASPECT_RATIO -> {
                config.aspectRatio
            }
            HorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO -> {
                // Falls back to 1.0 when either dimension is null or not positive, which also
                // avoids dividing by zero; 800 wide by 600 high gives about 1.333.
                val imgSize = if ((image.widthSize ?: 0) > 0 && (image.heightSize ?: 0) > 0) {
                    image.widthSize!!.toFloat() / image.heightSize!!
                } else {
                    1.0f
                }
                // snap to the closest supported ratio, starting from "1:1"
                var nearest = gallery.aspectRatios.getValue("1:1").toFloat()
                var minDiff = Float.POSITIVE_INFINITY
                for (ratio in gallery.aspectRatios.values) {
                    val diff = abs(imgSize - ratio.toFloat())
                    // Strict less-than keeps the earlier value in the map's iteration order on a
                    // tie. getValue throws if the map has no "1:1" key.
                    if (diff < minDiff) {
                        nearest = ratio.toFloat()
                        minDiff = diff
                    }
                }
                nearest
            }
        }

        // Width is height times ratio, truncated; a gap of 100 on a density of 2 gives 200 px
        // height, and a ratio of 0.75 gives 150 px width.
        val heightPx = EasyLayout.dpToPx(context, config.gap.toFloat()).toInt()
        val widthPx = (heightPx * aspectRatio).toInt()

        imageCard.image.scaleType = ImageView.ScaleType.CENTER_CROP

        imageCard.layoutParams = ViewGroup.LayoutParams(
            widthPx, heightPx
        )

        // The image is requested at the card's own pixel size.
        loadInto(
            target = imageCard.image, any = image.absolutePictUrl, callback = {
                override(widthPx, heightPx)
            }
        )

        // Reset on every bind, replacing the listener from this recycled holder's previous item.
        imageCard.setOnClickListener(PreviewOpenClickListener(preview, this))
    }
}
