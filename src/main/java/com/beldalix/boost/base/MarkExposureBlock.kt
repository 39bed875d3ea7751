/*
 * Works like the named-container block, but takes the container as a View and marks the anchor
 * within it on the page tracker found from the anchor.
 */
package com.beldalix.boost.base

import android.view.View
import com.beldalix.core.util.DebugLogger

internal class MarkExposureBlock(
    private val anchor: View,
    private val container: View,
    private val eventName: String,
    private val block: (MutableMap<String, String>.() -> Unit)?,
) : () -> Any? {
    override fun invoke(): Any? {
        return runCatching {
            val tracker = anchor.findPageTracker() ?: throw RuntimeException("utPage not found")

            tracker.utCoordinator.exposureTracker.markView(
                anchor, container, eventName,
                block?.let { mutableMapOf<String, String>().apply(it) }
            )
        }.getOrElse {
            // Failures, including a missing page tracker, are logged and Unit is returned.
            DebugLogger.exception("markExposure", it)
            Unit
        }
    }
}
