/*
 * Runs on the main thread and chooses the tracker step for the named container from whether its
 * view is attached to a window.
 */
package com.beldalix.boost.base

import androidx.core.view.ViewCompat
import com.beldalix.core.util.EasyThread

internal class ActivateExposureAction(
    private val tracker: ExposureTracker,
    private val container: ChildrenVisibilityHost,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        EasyThread.checkMainThread("should invoke on main thread")
        // When attached, the tracker checks the container's views; once detached, it terminates
        // the views tracked under this name.
        if (ViewCompat.isAttachedToWindow(container.containerView)) {
            tracker.checkViewInContainer(container.containerView, name)
        } else {
            tracker.terminateViewsInContainer(container.containerView, name)
        }
    }
}
