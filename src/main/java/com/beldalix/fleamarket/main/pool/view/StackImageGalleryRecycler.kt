package com.beldalix.fleamarket.main.pool.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StackImageGalleryRecycler(private val view: StackImageGalleryView) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        view.bitmaps.values.forEach {
            // A failing recycle does not stop the others, and a null get() is skipped.
            runCatching {
                it.get()?.recycle()
            }
        }
        view.bitmaps.clear()
    }
}
