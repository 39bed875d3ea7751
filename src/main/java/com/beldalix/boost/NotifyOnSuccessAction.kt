package com.beldalix.boost

import com.beldalix.core.util.ReportResult
import t0.J_2
import t0.d0_2

internal class NotifyOnSuccessAction(
    private val scope: d0_2,
    private val helper: NotificationHelper,
    private val builder: J_2,
) : suspend (ReportResult?) -> Unit {
    // Posts the built notification only when a successful result arrives.
    override suspend fun invoke(report: ReportResult?) {
        // A null or failed report skips both calls; builder.a() is invoked only on success.
        if (report?.success == true) {
            scope.a(helper.notificationId, builder.a())
        }
    }
}
