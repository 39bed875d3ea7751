/*
 * Adapts Coil's Logger to DebugLogger, tagging each message with the loader name, Coil's tag and
 * the calling thread id.
 */
package com.beldalix.boost.multimedia.image.coil

import android.util.Log
import coil.util.Logger
import com.beldalix.core.util.DebugLogger

/**
 * ImageLoader 的自定义日志记录器
 * 将调试信息输出到 DebugLogger
 */
class ImageLoaderLogger(
    val loaderName: String
) : Logger {

    override var level = Log.DEBUG

    override fun log(
        tag: String,
        priority: Int,
        message: String?,
        throwable: Throwable?
    ) {
        // For loader "feed", tag "RealImageLoader" on thread 12 this gives
        // ImageLoader<feed>.RealImageLoader<12>.
        val logTag = "ImageLoader<${loaderName}>.$tag<${Thread.currentThread().id}>"
        DebugLogger.log(logTag, false, CoilGenLoaderLog(message, throwable))
    }
}
