package com.beldalix.boost.multimedia.image

import cache.MemoryCacheBuilder
import app.cache.memory.MemoryCacheLayers

/**
 * 内存缓存
 */
internal object AvatarMemoryCache : () -> MemoryCacheLayers {
    override fun invoke(): MemoryCacheLayers {
        // Sized at 0.05 of whatever base MemoryCacheBuilder applies maxSizePercent to.
        return MemoryCacheBuilder(Avatar.ctx)
            .maxSizePercent(0.05)
            .build()
    }
}
