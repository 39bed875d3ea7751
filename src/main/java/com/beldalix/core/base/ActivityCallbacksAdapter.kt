/*
 * Gives empty defaults for the activity lifecycle callbacks, so subclasses override only what they
 * need. onActivityResumed has no body here and stays abstract. Save-instance-state is final and
 * does nothing, so no subclass can hook it.
 */
package com.beldalix.core.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(act: Activity) {}
    override fun onActivityStarted(act: Activity) {}
    override fun onActivityStopped(act: Activity) {}

    override fun onActivityDestroyed(act: Activity) {}

    final override fun onActivitySaveInstanceState(act: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(act: Activity, savedInstanceState: Bundle?) {}
}
