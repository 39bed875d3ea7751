/*
 * Coil logger that reroutes each message and throwable to AppLogger, under an action naming the
 * fixed loader, Coil's tag and the current thread id; priority is dropped.
 */
package com.beldalix.boost.multimedia.image

import android.util.Log
import coil.util.Logger
import com.beldalix.boost.multimedia.image.coil.CoilGenLoaderLog
import com.beldalix.core.util.AppLogger

internal class ImageLoaderLogger : Logger {
    val loaderName: String = "global-avatar"
    override var level = Log.DEBUG

    override fun log(tag: String, priority: Int, message: String?, throwable: Throwable?) {
        val action =
            "ImageLoader<$loaderName>.${tag}<${Thread.currentThread().id}>"
        AppLogger.log(action, false, CoilGenLoaderLog(message, throwable))
    }
}
