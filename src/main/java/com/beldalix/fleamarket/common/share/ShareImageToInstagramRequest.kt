/*
 * Starts an image load for sharing by enqueuing a prepared Coil ImageRequest on the image loader
 * that Coil ties to the given context.
 */
package com.beldalix.fleamarket.common.share

import android.content.Context
import coil.request.Disposable
import coil.request.ImageRequest
import coil.imageLoader
import kotlinx.coroutines.CoroutineScope

    internal class ShareImageToInstagramRequest(
        private val act: Context,
        private val request: ImageRequest
    ) {
        /**
         * Returns at once with Coil's Disposable, which can cancel the load; results go to the
         * request's own target and listeners.
         */
        suspend operator fun invoke(scope: CoroutineScope): Disposable {
            return act.imageLoader.enqueue(request)
        }
    }
