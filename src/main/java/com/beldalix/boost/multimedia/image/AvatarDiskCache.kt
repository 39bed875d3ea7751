/*
 * Builds the avatar disk cache, capped at a 0.01 fraction of the disk space, in its own folder
 * under the app cache directory.
 */
package com.beldalix.boost.multimedia.image

import coil.disk.DiskCache

/**
 * 硬盘缓存
 */
internal object AvatarDiskCache : () -> DiskCache {
    override fun invoke(): DiskCache {
        return DiskCache.Builder()
            .maxSizePercent(0.01)
            .directory(AvatarConfig.appContext.cacheDir.resolve("coil_cache_avatar"))
            .build()

    }
}
