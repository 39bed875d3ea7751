package com.beldalix.boost.multimedia.image

import coil.util.p_2
import com.beldalix.core.util.AppLogger

internal class ImageLoaderLogger : p_2 {
    val loaderName: String = "global-avatar"

    override fun a(tag: String, message: String?, throwable: Throwable?) {
        // Example: ImageLoader<global-avatar>.Tag<12>, where 12 is the calling thread's id.
        val action =
            "ImageLoader<$loaderName>.${tag}<${Thread.currentThread().id}>"
        AppLogger.log(action, false, GenLoaderLog(message, throwable))
    }
}
