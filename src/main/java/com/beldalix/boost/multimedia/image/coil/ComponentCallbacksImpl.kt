package com.beldalix.boost.multimedia.image.coil

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.beldalix.core.util.DebugLogger

/**
 * 实现 ComponentCallbacks2 接口，监听系统内存变化
 * 在 onTrimMemory 时裁剪 Coil 的内存缓存
 */
class ComponentCallbacksImpl : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
        DebugLogger.log("Coil", false) { "onConfigurationChanged" }
    }

    override fun onLowMemory() {
        DebugLogger.log("Coil", false) { "onLowMemory" }
    }

    override fun onTrimMemory(level: Int) {
        DebugLogger.log("Coil", false) { "onTrimMemory level:$level" }
        // Reading value creates the cache if it does not exist yet; coil trims both of its tiers.
        Coil.memoryCache.value.trimMemory(level)
    }
}
