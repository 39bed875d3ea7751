/*
 * Forwards each framework lifecycle callback to a matching open hook with an empty default, such
 * as onActivityStarted to onStarted. Every forwarder is final except onActivityResumed.
 * Save-instance-state stays the parent's final no-op.
 */
package com.beldalix.core.base

import android.app.Activity
import android.os.Bundle

abstract class ActivityHookAdapter : ActivityCallbacksAdapter() {

    open fun onCreated(act: Activity, savedInstanceState: Bundle?) {}

    open fun onStarted(act: Activity) {}

    open fun onResumed(act: Activity) {}

    open fun onPaused(act: Activity) {}

    open fun onStopped(act: Activity) {}

    open fun onDestroyed(act: Activity) {}

    final override fun onActivityCreated(
        act: Activity,
        savedInstanceState: Bundle?
    ) {
        onCreated(act, savedInstanceState)
    }

    /**
     * Left open, so an override that does not call super skips onResumed entirely.
     */
    override fun onActivityResumed(act: Activity) {
        onResumed(act)
    }

    final override fun onActivityPaused(act: Activity) {
        onPaused(act)
    }

    final override fun onActivityStopped(act: Activity) {
        onStopped(act)
    }

    final override fun onActivityStarted(act: Activity) {
        onStarted(act)
    }

    final override fun onActivityDestroyed(act: Activity) {
        onDestroyed(act)
    }
}
