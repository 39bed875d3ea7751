/*
 * Builds a named image loader whose fetch and decode steps share one fixed thread pool. Each
 * invocation creates a new pool of max(cores*2, 6) threads, so 2 cores give 6 threads and 8 give
 * 16.
 */
package com.beldalix.boost.web.resourceInterceptor

import coil.ImageLoader
import com.beldalix.boost.BeldaLix
import app.ext.buildImageLoader
import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.asCoroutineDispatcher

internal val GlobalImageLoaderFactory: () -> ImageLoader = {
    val cores = Runtime.getRuntime().availableProcessors()
    val size = max(cores * 2, 6)
    val executor = Executors.newFixedThreadPool(size)
    BeldaLix.instance.buildImageLoader(
        "global-web-image-loader"
    ) {
        val disPatcher = executor.asCoroutineDispatcher()
        fetcherDispatcher(disPatcher)
        decoderDispatcher(disPatcher)
    }
}
