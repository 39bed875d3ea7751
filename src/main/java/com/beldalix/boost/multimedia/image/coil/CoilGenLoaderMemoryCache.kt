/*
 * Returns whatever Coil.memoryCache currently holds, each time it is invoked.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.memory.MemoryCache

internal object CoilGenLoaderMemoryCache : () -> MemoryCache {
    override fun invoke() = Coil.memoryCache.value
}
