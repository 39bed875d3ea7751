/*
 * Ties a web view to the activity that holds it by matching each activity hook against
 * webView.ctx. Pause and resume move the view's lifecycle, but embedded views skip them. Destroy
 * tears down the view and its hooks.
 */
package com.beldalix.boost.web

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.core.util.AppLogger

class WebActivityCallbacks(
        private val webView: IGFCoreWebView,
        private val application: Application,
        private val callbacks: MemoryTrimCallbacks
): ActivityHookAdapter() {
    override fun onDestroyed(act: Activity) {
        if (webView.ctx == act) {
            application.unregisterComponentCallbacks(callbacks)
            // Moves to DESTROYED only from CREATED or later; runCatching keeps a failed state
            // change from stopping the teardown below.
            runCatching {
                if (webView.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    webView.lifecycle.currentState = Lifecycle.State.DESTROYED
                }
            }
            // Run and drop the cleanup actions registered for this web view.
            val disposers = webUserSession(webView).listeners
            for (disposer in disposers) {
                disposer()
            }
            disposers.clear()
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.coreDestroy()
            webView.destroy()
            // Unregistering this object after the teardown means no later activity hook reaches
            // the destroyed view.
            AppHelper.unregisterLifecycleCallbacks(application, this)
            AppLogger.log("IGFWeb.render", false) { activityDestroyedRenderLog() }
        }
    }

    override fun onPaused(act: Activity) {
        if (webView.ctx == act && !webView.embedded) {
            webView.resumed = false
            webView.lifecycle.currentState = Lifecycle.State.STARTED
        }
    }

    override fun onResumed(act: Activity) {
        if (webView.ctx == act && !webView.embedded) {
            webView.resumed = true
            // RESUMED is set only while the view is on stage; otherwise the state stays where
            // pause left it.
            if (webView.onstage) webView.lifecycle.currentState = Lifecycle.State.RESUMED
        }
    }
}
