/*
 * Wraps a lambda as a global layout listener, running it on every layout pass.
 */
package com.beldalix.core.util

import android.view.ViewTreeObserver

class GlobalLayoutAdapter(val action: () -> Unit)
    : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        action()
    }
}
