/*
 * Each call creates a new Facebook AppEventsLogger with the activity as its context; no logger is
 * reused between calls.
 */
package com.beldalix.boost.base

import com.facebook.appevents.AppEventsLogger

internal class BaseActivityFbEventLoggerLambda(
    private val activity: BaseActivity,
) : () -> AppEventsLogger {
    override fun invoke(): AppEventsLogger {
        return AppEventsLogger.newLogger(activity)
    }
}
