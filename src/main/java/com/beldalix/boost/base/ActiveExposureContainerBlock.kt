/*
 * Runs as a no-argument callback that activates exposure tracking for a container on the page
 * tracker found from the anchor view.
 */
package com.beldalix.boost.base

import android.view.View
import com.beldalix.core.util.DebugLogger

internal class ActiveExposureContainerBlock(
    private val anchor: View,
    private val container: ChildrenVisibilityHost?,
    private val asName: String?,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val tracker = anchor.findPageTracker() ?: throw RuntimeException("utPage not found")

            // An explicit container wins; otherwise the anchor must itself be a
            // ChildrenVisibilityHost, or the throw is only logged.
            val target = container ?: (anchor as? ChildrenVisibilityHost)
                ?: throw RuntimeException("ExposureViewContainer not found")

            tracker.utCoordinator.exposureTracker.activate(target, asName)
        }.onFailure {
            DebugLogger.exception("activeExposureContainer", it)
        }
    }
}
