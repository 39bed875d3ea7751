/*
 * Builds, only when invoked, a log line naming the held activity.
 */
package com.beldalix.boost

import android.app.Activity

private class ActivityResumedLog(private val activity: Activity) : Function0<String> {
    override fun invoke(): String {
        return "currentActivity: $activity"
    }
}
