/*
 * Runs a one-shot action the first time the target view attaches to a window, then unregisters
 * itself from the target. If the view detaches first, it only unregisters, so the action never
 * runs.
 */
package com.beldalix.boost.base

import android.view.View

internal class AttachStateListener(
    private val action: () -> Unit,
    private val target: View,
    private val kind: Int
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                action()
                // Removing from target, not from the view argument, so the listener has to be
                // registered on that same target for this to stop later callbacks.
                target.removeOnAttachStateChangeListener(this)
            }

            1 -> {
                action()
                target.removeOnAttachStateChangeListener(this)
            }

            else -> {
                action()
                target.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> target.removeOnAttachStateChangeListener(this)
            1 -> target.removeOnAttachStateChangeListener(this)
            else -> target.removeOnAttachStateChangeListener(this)
        }
    }
}
