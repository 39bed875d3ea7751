/*
 * Returns whatever Coil.diskCache currently holds, each time it is invoked.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.disk.DiskCache

internal object CoilGenLoaderDiskCache : () -> DiskCache {
    override fun invoke() = Coil.diskCache.value
}
