/*
 * Callback that deactivates exposure tracking for a container on the page tracker found from the
 * anchor view, the counterpart of the activate block.
 */
package com.beldalix.boost.base

import android.view.View
import com.beldalix.core.util.DebugLogger

internal class DeActiveExposureContainerBlock(
    private val anchor: View,
    private val container: ChildrenVisibilityHost?,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val tracker = anchor.findPageTracker() ?: throw RuntimeException("utPage not found")

            // Same lookup as activation: the explicit container first, then the anchor itself;
            // failures are logged, not rethrown.
            val target = container ?: (anchor as? ChildrenVisibilityHost)
                ?: throw RuntimeException("ExposureViewContainer not found")

            tracker.utCoordinator.exposureTracker.deactivate(target)
        }.onFailure {
            DebugLogger.exception("deActiveExposureContainer", it)
        }
    }
}
