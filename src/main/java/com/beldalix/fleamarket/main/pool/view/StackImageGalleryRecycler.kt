package com.beldalix.fleamarket.main.pool.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StackImageGalleryRecycler(private val view: StackImageGalleryView) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        view.bitmaps.values.forEach {
            // Only the reference is dropped; the bitmap may still be owned by the image loader's cache.
            runCatching {
                it.clear()
            }
        }
        view.bitmaps.clear()
    }
}
