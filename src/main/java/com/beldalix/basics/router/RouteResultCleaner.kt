/*
 * Lifecycle hook that, when an activity resumes, completes the pending PageResult of each route id
 * from act.activities with that activity's routePageId (null if it is not a BaseActivity), then
 * finishes appContext as an Activity and unregisters itself.
 */
package com.beldalix.basics.router

import android.app.Activity
import android.app.Application
import android.content.Context
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.core.ibasics.AvailabilityProvider
import app.context.AppHelper
import app.ext.activities
import com.beldalix.boost.base.BaseActivity

// 完成页面上挂起的路由结果，结束appContext对应的Activity并注销自身
class RouteResultCleaner(
    val appContext: Context,
    val application: Application,
) : ActivityHookAdapter() {
    override fun onResumed(act: Activity) {
        val routeSet = act.activities
        if (routeSet != null) {
            for (routeId in routeSet) {
                val deferred = Router.pageResultDeferredMap.remove(routeId as String)
                if (deferred != null) {
                    deferred.complete(
                        PageResult((act as? BaseActivity)?.routePageId, null)
                    )
                }
                (appContext as Activity).finish()
                // Runs once per route id inside the loop; nothing runs when the set is null or
                // empty.
                AppHelper.unregisterLifecycleCallbacks(application, this)
            }
        }
    }
}
