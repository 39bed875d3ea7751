package com.beldalix.boost.web.resourceInterceptor

import coil.g_2

/**
 * Suspending read of the loader through WebImageLoader.dispatcher.
 */
internal suspend fun awaitGlobalImageLoader(): g_2 = WebImageLoader.dispatcher.L()
