package com.beldalix.boost.base

import coil.ImageLoader
import com.beldalix.core.util.DebugLogger
import app.ext.buildImageLoader

internal class BaseActivityDefaultImageLoaderLambda(
    private val activity: BaseActivity,
) : () -> ImageLoader {
    /**
     * Builds a loader named after the activity class, whose lifetime is tied to the activity
     * lifecycle.
     */
    override fun invoke(): ImageLoader {
        val imageLoader = activity.buildImageLoader(activity.javaClass.simpleName, null)
        runCatching {
            activity.lifecycle.addObserver(ImageLoaderLifecycleObserver(imageLoader, activity, 0))
        }.exceptionOrNull()?.let {
            // The observer could not be registered, so nothing would shut the loader down later
            imageLoader.shutdown()
            DebugLogger.log(
                "ImageLoader",
                false,
                BaseActivityDefaultImageLoaderFailureLambda(activity, it),
            )
        }
        // If registration failed, the loader is still returned, but already shut down.
        return imageLoader
    }
}
