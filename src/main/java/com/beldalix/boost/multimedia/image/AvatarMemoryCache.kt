/*
 * Builds the avatar memory cache, limited to a 0.05 fraction of the memory Coil derives from the
 * app context.
 */
package com.beldalix.boost.multimedia.image

import coil.memory.MemoryCache

/**
 * 内存缓存
 */
internal object AvatarMemoryCache : () -> MemoryCache {
    override fun invoke(): MemoryCache {
        return MemoryCache.Builder(AvatarConfig.appContext)
            .maxSizePercent(0.05)
            .build()
    }
}
