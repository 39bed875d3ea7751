/*
 * Builds a new MemoryCache capped at 20 percent of the app memory that Coil's builder works out
 * from Coil.ctx.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.memory.MemoryCache

internal object CoilMemoryCacheFactory : () -> MemoryCache {
    override fun invoke(): MemoryCache {
        val memLayers = MemoryCache.Builder(Coil.ctx).apply {
            maxSizePercent(0.20)
        }.build()
        return memLayers
    }
}
