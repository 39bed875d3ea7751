/*
 * Builds a new Coil DiskCache on each call, stored in a coil_cache folder inside the cache
 * directory of Coil.ctx, which is read at call time.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.disk.DiskCache

/**
 * 原生磁盘缓存
 * 最大占磁盘 2% 空间
 */
internal object CoilDiskCacheFactory : () -> DiskCache {
    override fun invoke(): DiskCache {
        val env = DiskCache.Builder().apply {
            maxSizePercent(0.02)
            directory(Coil.ctx.cacheDir.resolve("coil_cache"))
        }.build()
        return env
    }
}
