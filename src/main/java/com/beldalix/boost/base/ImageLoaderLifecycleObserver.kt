/*
 * Shuts an image loader down when the observed owner is destroyed, then logs it. Kind 0 casts host
 * to BaseActivity right away, after shutdown has run. Any other kind casts it to BaseFragment, but
 * only inside the log message lambda.
 */
package com.beldalix.boost.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.ImageLoader
import com.beldalix.core.util.DebugLogger

internal class ImageLoaderLifecycleObserver(
    private val imageLoader: ImageLoader,
    private val host: Any,
    private val kind: Int
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                imageLoader.shutdown()
                DebugLogger.log("ImageLoader", false, BaseActivityDefaultImageLoaderDestroyLambda(host as BaseActivity))
            }

            else -> {
                imageLoader.shutdown()
                DebugLogger.log("ImageLoader", false) { (host as BaseFragment)::class.simpleName + " loader shutdown when fragment destroyed" }
            }
        }
    }
}
