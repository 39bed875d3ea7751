/*
 * Image-ready behavior that makes the avatar view visible and loads the given url into it with the
 * default avatar loading.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.widget.IGFImage

data class ShowAvatarImageBehavior(val url: String) : EventListImageReadyListener {
    override fun onImageReady(imageView: IGFImage) {
        imageView.visibility = View.VISIBLE
        imageView.loadAvatarDefault(url)
    }
}
