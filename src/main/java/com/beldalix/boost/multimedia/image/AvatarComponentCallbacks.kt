package com.beldalix.boost.multimedia.image

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.cache.memory.TieredMemoryCache
import com.beldalix.core.util.AppLogger

internal class AvatarComponentCallbacks : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        AppLogger.log(
            "Avatar",
            false,
            ConfigChangedLog
        )
    }

    override fun onLowMemory() {
        AppLogger.log(
            "Avatar",
            false,
            LowMemoryLog
        )
    }

    override fun onTrimMemory(level: Int) {
        AppLogger.log(
            "Avatar",
            false,
            TrimMemoryLog(level)
        )
        // This cast throws ClassCastException unless AvatarConfig.memoryCache holds a
        // TieredMemoryCache.
        val tieredMemoryCache = AvatarConfig.memoryCache.value as TieredMemoryCache
        // Both tiers get the same level, so neither tier is left untrimmed.
        tieredMemoryCache.primary.trimMemory(level)
        tieredMemoryCache.secondary.trimMemory(level)
    }
}
