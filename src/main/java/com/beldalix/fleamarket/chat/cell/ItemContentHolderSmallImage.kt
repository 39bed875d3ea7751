/*
 * Sets up a Coil image request for an item card thumbnail. It adds a loading placeholder, picks an
 * error drawable from the card's itemType, and rounds the corners by a radius converted from dp
 * using the activity's display metrics.
 */
package com.beldalix.fleamarket.chat.cell

import android.util.DisplayMetrics
import coil.request.ImageRequest
import com.beldalix.boost.msg.MessageContentItemCard
import coil.transform.RoundedCornersTransformation

class ItemContentHolderSmallImage (private val data: MessageContentItemCard, private val holder:ItemContentHolder) : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(R.drawable.im_cover_loading)
        // The "e" itemType gets its own error drawable, and every other value falls back to
        // im_cover_empty.
        if (this.data.itemType == "e") {
            builder.error(R.drawable.im_cover_empty_exist)
        } else {
            builder.error(R.drawable.im_cover_empty)
        }

        val context = this.holder.cellEnv.act
        val metrics = context.resources.displayMetrics
        // 4dp converted to pixels
        val transform = 4.0f * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        builder.transformations(RoundedCornersTransformation(transform))
    }
}
