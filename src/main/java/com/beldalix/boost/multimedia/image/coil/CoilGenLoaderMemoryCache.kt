package com.beldalix.boost.multimedia.image.coil

import app.cache.memory.MemoryCacheLayers

internal object CoilGenLoaderMemoryCache : () -> MemoryCacheLayers {
    /**
     * Reads Coil.memoryCache on every call, so it returns whatever Coil holds at that moment.
     */
    override fun invoke() = Coil.memoryCache
}
