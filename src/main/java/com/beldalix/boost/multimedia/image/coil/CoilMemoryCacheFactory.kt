package com.beldalix.boost.multimedia.image.coil

import memory.MemoryCacheBuilder
import app.cache.memory.MemoryCacheLayers

internal object CoilMemoryCacheFactory : () -> MemoryCacheLayers {
    override fun invoke(): MemoryCacheLayers {
        val memLayers = MemoryCacheBuilder(Coil.ctx).apply {
            // 0.20 is a fraction, i.e. 20%.
            maxSizePercent(0.20)
        }.build()
        return memLayers
    }
}
