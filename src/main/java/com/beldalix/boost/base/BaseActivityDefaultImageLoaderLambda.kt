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
            activity.runOnUiThread {
                runCatching {
                    activity.lifecycle.addObserver(ImageLoaderLifecycleObserver(imageLoader, activity, 0))
                }.exceptionOrNull()?.let { error ->
                    // The observer could not be registered, so nothing would shut the loader down later
                    imageLoader.shutdown()
                    DebugLogger.log(
                        "ImageLoader",
                        false,
                        BaseActivityDefaultImageLoaderFailureLambda(activity, error),
                    )
                }
            }
        }
        // If registration also failed on the main thread, the returned loader is shut down.
        return imageLoader
    }
}
