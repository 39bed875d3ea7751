/*
 * Turns a container view's window attach state into exposure work: attaching rechecks the
 * container's marked views, and detaching ends their exposures.
 */
package com.beldalix.boost.base

import android.view.View

internal class ContainerAttachListener(
    private val container: ChildrenVisibilityHost,
    private val tracker: ExposureTracker,
    private val containerName: String
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        tracker.checkViewInContainer(container.containerView, containerName)
    }

    override fun onViewDetachedFromWindow(view: View) {
        tracker.terminateViewsInContainer(container.containerView, containerName)
    }
}
