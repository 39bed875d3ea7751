/*
 * Rebuilds every child row from the list on each bindImages call, so a second call replaces the
 * earlier rows instead of adding to them.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.fleamarket.R

/**
 * The images of a multi-image message: rows of three square images across the container's width;
 * a click on one hands that image on.
 */
class MultiImageContainer @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) :
    IGFLinearLayout(ctx, attrs) {

    init {
        orientation = VERTICAL
    }

    fun bindImages(images: List<MessageContentImage>, onImageClick: (MessageContentImage) -> Unit) {
        removeAllViews()
        // A positive set width is used, otherwise the screen width; e.g. MATCH_PARENT on a
        // 1080-pixel screen gives 360-pixel squares.
        val side = (layoutParams?.width?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels) / 3
        // 7 images give rows of 3, 3 and 1; a short last row is not padded.
        images.chunked(3).forEach { row ->
            val line = LinearLayout(context)
            row.forEach { image ->
                line.addView(ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    loadWithBuilder(image.url) { placeholder(R.drawable.bd_chat_image_holder) }
                    setOnClickListener { onImageClick(image) }
                }, LinearLayout.LayoutParams(side, side))
            }
            addView(line)
        }
    }
}
