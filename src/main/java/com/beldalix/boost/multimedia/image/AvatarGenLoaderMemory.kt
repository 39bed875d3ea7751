package com.beldalix.boost.multimedia.image

import app.cache.memory.MemoryCacheLayers

/**
 * Supplies the avatar memory cache to the image loader
 */
internal object AvatarGenLoaderMemory : () -> MemoryCacheLayers {
    override fun invoke(): MemoryCacheLayers {
        // Hands over what Avatar.memoryCache holds instead of building another cache.
        return Avatar.memoryCache.value
    }
}
