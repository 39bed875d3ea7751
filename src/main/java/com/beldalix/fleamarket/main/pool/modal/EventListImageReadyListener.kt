package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.IGFImage

/** What an event row does with one member avatar slot: show a member's avatar, or hide the slot. */
interface EventListImageReadyListener {
    fun onImageReady(imageView: IGFImage)
}
