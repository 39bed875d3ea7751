/*
 * Hands one visit to VisitReporter2.performReport for reporting, passing 3 as its last argument.
 */
package com.beldalix.boost.visit

import android.content.Context

internal suspend fun performVisitReport(context: Context, visitInfo: VisitInfoDO) {
    VisitReporter2.performReport(context, visitInfo, 3)
}
