package com.beldalix.boost.multimedia.image

import coil.disk.DiskCache

/**
 * Supplies the avatar disk cache to the image loader
 */
internal object AvatarGenLoaderDisk : () -> DiskCache {
    override fun invoke(): DiskCache {
        // Hands over what AvatarConfig.diskCache holds instead of building another cache.
        return AvatarConfig.diskCache.value
    }
}
