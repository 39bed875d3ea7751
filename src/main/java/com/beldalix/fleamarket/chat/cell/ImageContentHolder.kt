/*
 * Sizes and loads a chat image card: known dimensions are clamped to an aspect ratio and scaled
 * against 60% of the content width, unknown ones fall back to the content width, then the image is
 * loaded and the card made clickable.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.ImageView
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.fleamarket.chat.ChatModel

class ImageContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    val card: View by lazy(ImageContentCardFactory(this))
    private val img: ImageView by lazy(ImageContentImgLookup(this))

    fun cropCenter(): View {
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        return card
    }

    fun bindContent(model: ChatModel, data: MessageContentImage) {
        val (imageWidth, imageHeight) = if (data.width > 0 && data.height > 0) {
            val originWidth = data.width
            val originHeight = data.height
            val w: Int
            val h: Int
            // Clamp the aspect ratio to between 9:16 and 16:9
            val ratio = originWidth.toDouble() / originHeight
            // Example: 300x1000 becomes 300x533, and 2000x500 becomes 888x500.
            if (ratio < 9.0/16) {
                w = originWidth
                h = (originWidth.toDouble() / 9.0 * 16.0).toInt()
            } else if (ratio > 16.0/9) {
                h = originHeight
                w = (originHeight.toDouble() / 9.0 * 16.0).toInt()
            } else {
                w = originWidth
                h = originHeight
            }
            // Scale against 60% of the content width
            val maxSide = cellEnv.contentWidth * 0.6f
            // If both sides fit, the larger factor is used so the shorter side reaches maxSide,
            // else the smaller so the longer side does; with maxSide 518.4, 300x533 scales by 0.97
            // to 291x518.
            val scale = if (w <= maxSide && h <= maxSide) {
                (maxSide / w).coerceAtLeast(maxSide / h)
            } else {
                (maxSide / w).coerceAtMost(maxSide / h)
            }
            (w * scale).toInt() to (scale * h).toInt()
        } else {
            // Without both dimensions, width is contentWidth and a positive height is taken as dp,
            // e.g. 100 at 320 dpi gives 200 px.
            cellEnv.contentWidth to (
                    if (data.height <= 0) cellEnv.contentWidth
                    else (cellEnv.act.resources.displayMetrics.densityDpi.toFloat() / 160 * data.height).toInt()
                    )
        }

        // Layout params are reassigned only on change, avoiding a relayout for an unchanged size.
        if (card.layoutParams.width != imageWidth || card.layoutParams.height != imageHeight) {
            card.layoutParams = card.layoutParams.let {
                it.height = imageHeight
                it.width = imageWidth
                it
            }
        }

        img.loadWithBuilder(data.url, ImageContentRequestConfig)
        card.setOnClickListener(ContentClickListener(this, model, data, 5))
    }

}
