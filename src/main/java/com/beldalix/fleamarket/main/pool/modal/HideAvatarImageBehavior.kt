/*
 * Image-ready behavior that hides the avatar view instead of loading anything into it.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.boost.widget.IGFImage

data object HideAvatarImageBehavior : EventListImageReadyListener {
    override fun onImageReady(imageView: IGFImage) {
        imageView.visibility = View.GONE
    }
}
