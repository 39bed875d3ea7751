package com.beldalix.fleamarket.main.pool.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows the page that hosts a stacked gallery: when the page is destroyed, the gallery lets go
 * of the bitmaps it keeps for its images.
 */
class PageReceiver(private val gallery: StackImageGalleryView) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        gallery.bitmaps.clear()
    }
}
