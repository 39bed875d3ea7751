package com.beldalix.fleamarket

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.context.AppHelper
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.fleamarket.main.MainActivity

/**
 * Registered by Forerunner on the Application: records the first MainActivity and completes Forerunner.scope.
 */
class ForerunnerActivityCallbacks(private val target: Application) : ActivityHookAdapter() {

    override fun onCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) {
            // only the first MainActivity gets the observer
            if (Forerunner.mainActivity.compareAndSet(null, activity)) {
                activity.lifecycle.addObserver(MainLifecycleObserver())
            }
            // Callbacks are unregistered after the first MainActivity, so this branch runs
            // at most once.
            Forerunner.scope.complete(System.currentTimeMillis())
            AppHelper.unregisterLifecycleCallbacks(target, this)
        }
    }
}
