/*
 * Callback that stops exposure for the anchor view within the named container and returns the
 * tracker's result.
 */
package com.beldalix.boost.base

import android.view.View
import com.beldalix.core.util.DebugLogger

internal class EraseExposureBlock(
    private val anchor: View,
    private val containerName: String,
) : () -> Any? {
    override fun invoke(): Any? {
        // Any failure, including a missing page tracker, is logged and Unit is returned.
        return runCatching {
            val tracker = anchor.findPageTracker() ?: throw RuntimeException("utPage not found")

            tracker.utCoordinator.exposureTracker.stopExposure(anchor, containerName)
        }.getOrElse {
            DebugLogger.exception("eraseExposure", it)
            Unit
        }
    }
}
