package com.beldalix.boost.visit

import android.content.Context

internal suspend fun reportPendingVisits(context: Context) {
    VisitReporter.pendingReports.values.forEach {
        // Pending entries go through the same performReport call as fresh visits.
        VisitReporter.performReport(context, it, 3)
    }
}
