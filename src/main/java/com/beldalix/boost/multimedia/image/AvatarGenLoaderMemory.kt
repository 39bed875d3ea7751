package com.beldalix.boost.multimedia.image

import coil.memory.MemoryCache

/**
 * Supplies the avatar memory cache to the image loader
 */
internal object AvatarGenLoaderMemory : () -> MemoryCache {
    override fun invoke(): MemoryCache {
        // Hands over what AvatarConfig.memoryCache holds instead of building another cache.
        return AvatarConfig.memoryCache.value
    }
}
