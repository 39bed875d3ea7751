/*
 * Listens to every activity's lifecycle but acts only when the activity holding the target web
 * view is destroyed, releasing its resources and then unregistering itself.
 */
package com.beldalix.boost.web

import android.app.Activity
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter
import kotlinx.coroutines.cancel

/**
 * Frees [target]'s bitmaps and scope when its activity is destroyed.
 */
class IGFWebViewCallbacks(private val target: IGFWebView) : ActivityHookAdapter() {

    override fun onDestroyed(activity: Activity) {
        if (activity == target.activity) {
            // Each release is caught on its own, so a failure in one still lets the others run and
            // the unregistering happen.
            try { target.realTimeBitmap?.recycle() } catch (ignore: Throwable) { }
            try { target.snapshotBitmap?.recycle() } catch (ignore: Throwable) { }
            try { target.scope.cancel() } catch (ignore: Throwable) { }
            AppHelper.unregisterLifecycleCallbacks(activity.application, this)
        }
    }
}
