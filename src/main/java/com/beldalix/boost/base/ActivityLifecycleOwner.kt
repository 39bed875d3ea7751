/*
 * Exposes an Activity as an androidx LifecycleOwner by copying the activity's own lifecycle
 * callbacks into a LifecycleRegistry. The constructor registers an app-wide callback adapter
 * through AppHelper. The adapter ignores every activity except this one. The constructor then
 * seeds the registry from the app environment's current activity. From then on the state follows
 * the callbacks until destroy, when it reaches DESTROYED.
 */
package com.beldalix.boost.base

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.context.AppHelper
import android.os.Bundle
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.boost.appEnv

public class ActivityLifecycleOwner(public val activity: Activity) : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        AppHelper.registerLifecycleCallbacks(
            activity.application,
            object : ActivityHookAdapter() {
                override fun onCreated(act: Activity, savedInstanceState: Bundle?) {
                    if (act == activity) lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }

                override fun onStarted(act: Activity) {
                    if (act == activity) lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }

                override fun onResumed(act: Activity) {
                    if (act == activity) lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }

                // Pause drops back to STARTED and stop to CREATED, as androidx Lifecycle does.
                override fun onPaused(act: Activity) {
                    if (act == activity) lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }

                override fun onStopped(act: Activity) {
                    if (act == activity) lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }

                override fun onDestroyed(act: Activity) {
                    if (act == activity) {
                        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                        // The argument is the adapter itself, not the owner, because `this` here
                        // refers to the object expression.
                        activity.application.unregisterActivityLifecycleCallbacks(this)
                    }
                }
            }
        )
        // Seeding runs after registration, so an owner created mid-life starts at RESUMED if this
        // is the current activity and STARTED otherwise. It does not stay at INITIALIZED, and the
        // next callback moves it on from there.
        lifecycleRegistry.currentState = if (appEnv(activity).currentActivity == activity) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.STARTED
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

}
