/*
 * When invoked, removes the captured listener from the activity's intentChangedListeners while
 * synchronized on that collection. This keeps it in step with other code that locks the same
 * object.
 */
package com.beldalix.boost.base

import android.app.Activity
import android.content.Intent

internal class BaseActivityAddIntentChangedListenerLambda(
    private val activity: BaseActivity,
    private val listener: (Activity, Intent?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        synchronized(activity.intentChangedListeners) {
            activity.intentChangedListeners.remove(listener)
        }
    }
}
