package com.beldalix.boost.multimedia.image.coil

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.beldalix.core.util.DebugLogger
import app.cache.memory.TieredMemoryCache

/**
 * 实现 ComponentCallbacks2 接口，监听系统内存变化
 * 在 onTrimMemory 时裁剪 Coil 的内存缓存
 */
class ComponentCallbacksImpl : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
        DebugLogger.log("Coil", false, CoilConfigChangedLog)
    }

    override fun onLowMemory() {
        DebugLogger.log("Coil", false, CoilLowMemoryLog)
    }

    override fun onTrimMemory(level: Int) {
        DebugLogger.log("Coil", false, CoilTrimMemoryLog(level))
        // The cast throws ClassCastException unless memoryCache holds a TieredMemoryCache, and
        // reading value creates the cache if it does not exist yet.
        val memoryCache = Coil.memoryCache.value as TieredMemoryCache
        memoryCache.primary.trimMemory(level)
        // Both tiers are trimmed with the same level.
        memoryCache.secondary.trimMemory(level)
    }
}
