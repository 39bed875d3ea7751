package com.beldalix.basics.router

import android.view.View
import com.beldalix.core.util.DebugLogger

/**
 * Logs when the risk panel for url shows and goes.
 */
internal class UrlAttachListener(private val url: String) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        DebugLogger.log(Router.LOG_TAG, false) { "risk panel shown: $url" }
    }

    override fun onViewDetachedFromWindow(v: View) {
        DebugLogger.log(Router.LOG_TAG, false) { "risk panel closed: $url" }
    }
}
