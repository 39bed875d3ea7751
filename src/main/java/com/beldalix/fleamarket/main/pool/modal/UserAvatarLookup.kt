package com.beldalix.fleamarket.main.pool.modal

import android.view.View

import com.beldalix.boost.widget.IGFImage
import com.beldalix.fleamarket.R

/**
 * Local helper tied to a specific resource id.
 */
internal class UserAvatarLookup(
    private val itemView: View,
) : () -> IGFImage {
    /**
     * Resolved fresh on each call, so it always reflects itemView's current children.
     */
    override fun invoke(): IGFImage = itemView.findViewById<IGFImage>(R.id.image_userAvatar)
}
