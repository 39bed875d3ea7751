/*
 * Turns system component callbacks into AppLogger entries under the "Avatar" tag; of the three,
 * only trim-memory goes further and hands its level to the avatar memory cache held by
 * AvatarConfig so Coil can shrink it.
 */
package com.beldalix.boost.multimedia.image

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.beldalix.boost.multimedia.image.coil.CoilConfigChangedMessage
import com.beldalix.boost.multimedia.image.coil.CoilLowMemoryMessage
import com.beldalix.boost.multimedia.image.coil.CoilTrimMemoryMessage
import com.beldalix.core.util.AppLogger

internal class AvatarComponentCallbacks : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        AppLogger.log(
            "Avatar",
            false,
            CoilConfigChangedMessage
        )
    }

    /**
     * Only logs; low memory leaves the avatar cache untouched here, so any trimming depends on
     * onTrimMemory.
     */
    override fun onLowMemory() {
        AppLogger.log(
            "Avatar",
            false,
            CoilLowMemoryMessage
        )
    }

    override fun onTrimMemory(level: Int) {
        AppLogger.log(
            "Avatar",
            false,
            CoilTrimMemoryMessage(level)
        )
        // coil trims both of the cache's tiers.
        AvatarConfig.memoryCache.value.trimMemory(level)
    }
}
