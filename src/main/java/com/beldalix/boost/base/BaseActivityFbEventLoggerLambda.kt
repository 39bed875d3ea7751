package com.beldalix.boost.base

import analytics.FbEventLogger

internal class BaseActivityFbEventLoggerLambda(
    private val activity: BaseActivity,
) : () -> FbEventLogger {
    override fun invoke(): FbEventLogger {
        // Creates a new logger bound to this activity on each call.
        return FbEventLogger(activity)
    }
}
