/*
 * Retry action for one image load that holds the attempt count, manager, request, loader and
 * disposable, and logs the request data each time it runs.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.ImageLoader
import coil.request.ImageRequest
import com.beldalix.core.util.DebugLogger

internal class LoadRetryAction(
    private val tryTimes: Int,
    private val coilFetcher: IGFLoadManager,
    private val request: ImageRequest,
    private val loader: ImageLoader,
    private val loadDispose: Disposable
) : () -> Unit {
    override fun invoke() {
        DebugLogger.log("ImageLoader.IGFLoadManager.reload", false) { request.data.toString() }
        // Only attempt counts below 3 go on past the log call, so from the third attempt on,
        // invoking just logs.
        if (tryTimes < 3) {
            throw NullPointerException()
        }
    }
}
