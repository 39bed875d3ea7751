/*
 * Produces on each invoke the same activity text as ActivityResumedLog.
 */
package com.beldalix.boost

import android.app.Activity

private class ActivityStoppedLog(private val activity: Activity) : Function0<String> {
    override fun invoke(): String {
        return "currentActivity: $activity"
    }
}
