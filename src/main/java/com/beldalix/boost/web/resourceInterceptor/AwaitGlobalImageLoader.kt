/*
 * Suspends until initialization completes the shared web image loader.
 */
package com.beldalix.boost.web.resourceInterceptor

import coil.ImageLoader

internal suspend fun awaitGlobalImageLoader(): ImageLoader = WebImageLoader.dispatcher.await()
