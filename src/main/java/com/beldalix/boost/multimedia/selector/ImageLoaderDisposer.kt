/*
 * Shuts down a Coil image loader and then an executor service when the observed lifecycle owner is
 * destroyed.
 */
package com.beldalix.boost.multimedia.selector

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService

class ImageLoaderDisposer(
    private val imageLoader: coil.ImageLoader,
    private val executor: ExecutorService,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        imageLoader.shutdown()
        executor.shutdown()
    }

}
