/*
 * An image-ready callback that makes the view visible and loads the stored url into it as an
 * avatar with the default avatar settings.
 */
package com.beldalix.fleamarket.main.pool

import androidx.core.view.isVisible
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.widget.IGFImage

data class ShowAvatarImageBehavior(val url: String) : ImageReadyCallback {
    override fun onImageReady(imageView: IGFImage) {
        imageView.isVisible = true
        imageView.loadAvatarDefault(url)
    }
}
