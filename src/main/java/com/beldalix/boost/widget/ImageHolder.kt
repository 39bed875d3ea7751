/*
 * Builds each gallery card as a Card frame with an image filling it, created inside the ViewHolder
 * constructor call.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** One card of a [NestAbleHorizontalImageGalleryView]: a frame holding the image. */
class ImageHolder(val gallery: NestAbleHorizontalImageGalleryView, val context: Context) :
    RecyclerView.ViewHolder(Card(context)) {

    class Card(ctx: Context) : FrameLayout(ctx) {
        val image = IGFImage(ctx).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * This cast cannot fail: itemView is the Card passed to the constructor.
     */
    val card = itemView as Card
}
