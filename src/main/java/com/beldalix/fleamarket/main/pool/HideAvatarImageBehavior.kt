/*
 * An image-ready callback that hides the image view it receives and loads nothing into it.
 */
package com.beldalix.fleamarket.main.pool

import androidx.core.view.isVisible
import com.beldalix.boost.widget.IGFImage

data object HideAvatarImageBehavior : ImageReadyCallback {
    override fun onImageReady(imageView: IGFImage) {
        imageView.isVisible = false
    }
}
