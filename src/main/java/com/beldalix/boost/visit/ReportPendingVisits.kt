/*
 * Sends every entry in VisitReporter2.pendingReports again, one at a time, each through
 * performReport with argument 3.
 */
package com.beldalix.boost.visit

import android.content.Context

internal suspend fun reportPendingVisits(context: Context) {
    VisitReporter2.pendingReports.values.forEach {
        VisitReporter2.performReport(context, it, 3)
    }
}
