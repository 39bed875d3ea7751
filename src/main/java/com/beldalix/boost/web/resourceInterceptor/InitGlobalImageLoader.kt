/*
 * Builds the shared image loader on its own fixed thread pool and completes
 * WebImageLoader.dispatcher with it, releasing callers suspended in awaitGlobalImageLoader.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.boost.BeldaLix
import app.ext.buildImageLoader
import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.asCoroutineDispatcher

internal fun initGlobalImageLoader() {
    val cores = Runtime.getRuntime().availableProcessors()
    // At least six threads: 2 cores give 6, while 8 give 16.
    val size = max(cores * 2, 6)
    val executor = Executors.newFixedThreadPool(size)
    val loader = BeldaLix.instance.buildImageLoader(
        "global-web-image-loader"
    ) {
        val disPatcher = executor.asCoroutineDispatcher()
        fetcherDispatcher(disPatcher)
        decoderDispatcher(disPatcher)
    }
    WebImageLoader.dispatcher.complete(loader)
}
