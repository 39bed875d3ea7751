/*
 * Forwards each global layout pass of a MainTabView to its notifyLayoutAdjustBlock, skipping it
 * while null.
 */
package com.beldalix.fleamarket.main

import android.view.ViewTreeObserver

class NotifyLayoutListener(private val view: MainTabView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.notifyLayoutAdjustBlock?.invoke()
    }
}
