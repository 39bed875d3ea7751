/*
 * Keeps the parts of a separate avatar image pipeline (dispatcher, memory and disk caches, HTTP
 * client and loader) as lazies, so each is built from its factory only when it is first read.
 */
package com.beldalix.boost.multimedia.image

import android.content.Context
import com.beldalix.boost.multimedia.image.coil.CoilDispatcherFactory
import com.beldalix.boost.multimedia.image.coil.CoilOkHttpClientFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The avatar image loader and its caches, apart from the general one (Coil).
 */
object AvatarConfig {
    @JvmField
    val initialized = AtomicBoolean(false)

    internal val dispatcher = lazy(CoilDispatcherFactory)
    internal val memoryCache = lazy(AvatarMemoryCache)
    internal val diskCache = lazy(AvatarDiskCache)
    internal val okHttpClient = lazy(CoilOkHttpClientFactory)
    internal val imageLoader = lazy(AvatarLoader)
    /**
     * Must be assigned before anything reads it, since a lateinit read before assignment throws.
     */
    lateinit var appContext: Context
}
