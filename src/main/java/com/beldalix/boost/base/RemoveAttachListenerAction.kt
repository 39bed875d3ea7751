/*
 * Detaches tracking from a container by removing its attach listener and clearing its visibility
 * notifier, so later scrolls report nothing.
 */
package com.beldalix.boost.base

import android.view.View

internal class RemoveAttachListenerAction(
    private val container: ChildrenVisibilityHost,
    private val attachStateChangeListener: View.OnAttachStateChangeListener
) : () -> Unit {

    override fun invoke() {
        container.containerView.removeOnAttachStateChangeListener(attachStateChangeListener)
        container.childrenVisibilityChangedNotifier = null
    }
}
