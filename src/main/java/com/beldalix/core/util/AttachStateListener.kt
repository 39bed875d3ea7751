/*
 * Turns View attach and detach events into two callbacks that take no arguments and do not receive
 * the view.
 */
package com.beldalix.core.util

import android.view.View

class AttachStateListener(
    private val onAttached: () -> Unit,
    private val onDetached: () -> Unit
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        onAttached()
    }
    override fun onViewDetachedFromWindow(v: View) {
        onDetached()
    }
}
