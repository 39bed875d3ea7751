/*
 * Callback that marks the anchor view for exposure inside the container with the given name, with
 * an event name and optional parameters. It returns the tracker's result, or Unit after logging a
 * failure.
 */
package com.beldalix.boost.base

import android.view.View
import com.beldalix.core.util.DebugLogger

internal class MarkContainerExposureBlock(
    private val anchor: View,
    private val containerName: String,
    private val eventName: String,
    private val block: (MutableMap<String, String>.() -> Unit)?,
) : () -> Any? {
    override fun invoke(): Any? {
        return runCatching {
            val tracker = anchor.findPageTracker() ?: throw RuntimeException("utPage not found")

            tracker.utCoordinator.exposureTracker.markViewByContainerName(
                anchor, containerName, eventName,
                block?.let { mutableMapOf<String, String>().apply(it) }
            )
        }.getOrElse {
            DebugLogger.exception("markExposure", it)
            Unit
        }
    }
}
