package com.beldalix.boost.base

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.context.AppHelper
import com.beldalix.basics.runner.ActivityCallbacks
import com.beldalix.boost.appEnv

/**
 * Exposes an activity as a LifecycleOwner; callbacks are registered before the initial state is
 * set.
 */
public class ActivityLifecycleOwner(public val activity: Activity) : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        AppHelper.registerLifecycleCallbacks(
            activity.application,
            ActivityCallbacks(this, 1)
        )
        // The initial state is RESUMED only when this activity is the current one, otherwise
        // STARTED.
        val st = if (appEnv(activity).currentActivity() == activity) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.STARTED
        }
        lifecycleRegistry.currentState = st
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

}
